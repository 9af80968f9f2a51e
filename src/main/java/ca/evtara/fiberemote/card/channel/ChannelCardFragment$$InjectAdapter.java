/*
 * Dagger binding that builds and injects ChannelCardFragment. In attach the linker resolves the
 * FavoriteService binding and the members binding of BaseCardFragment, and getDependencies reports
 * both so the graph can check them. get creates a fragment with the no-argument constructor and
 * runs injectMembers, which sets favoriteService and then hands the inherited fields to the parent
 * binding. attach must run before get or injectMembers, since until then both binding fields are
 * null.
 */
package ca.evtara.fiberemote.card.channel;

import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.favorite.FavoriteService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChannelCardFragment$$InjectAdapter extends Binding<ChannelCardFragment> implements MembersInjector<ChannelCardFragment>, Provider<ChannelCardFragment> {
  private Binding<FavoriteService> favoriteService;
  private Binding<BaseCardFragment> supertype;

  public ChannelCardFragment$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get call builds a new fragment.
    super("ca.evtara.fiberemote.card.channel.ChannelCardFragment", "members/ca.evtara.fiberemote.card.channel.ChannelCardFragment", false, ChannelCardFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    favoriteService = (Binding<FavoriteService>) linker.requestBinding("ca.evtara.fiberemote.favorite.FavoriteService", ChannelCardFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseCardFragment>) linker.requestBinding("members/ca.evtara.fiberemote.card.BaseCardFragment", ChannelCardFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(favoriteService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChannelCardFragment get() {
    ChannelCardFragment result = new ChannelCardFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChannelCardFragment object) {
    object.favoriteService = favoriteService.get();
    supertype.injectMembers(object);
  }

}
