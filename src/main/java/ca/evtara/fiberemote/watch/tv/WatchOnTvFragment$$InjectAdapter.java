/*
 * Provides and fills WatchOnTvFragment instances for the dependency graph. attach must run first,
 * to look up the controller binding and the members binding of BaseCardFragment. get builds a new
 * fragment on each call and hands it to injectMembers, which sets the controller field and then
 * lets the supertype binding fill the inherited fields.
 */
package ca.evtara.fiberemote.watch.tv;

import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.watch.controller.WatchOnTvController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger-compiler.  Do not modify by hand.
 */
public final class WatchOnTvFragment$$InjectAdapter extends Binding<WatchOnTvFragment> implements MembersInjector<WatchOnTvFragment>, Provider<WatchOnTvFragment> {
  private Binding<WatchOnTvController> watchOnTvController;
  private Binding<BaseCardFragment> supertype;

  public WatchOnTvFragment$$InjectAdapter() {
    // The first key is the one the fragment is provided under. The "members/" key is the one used
    // when only its fields are injected into an existing instance.
    super("ca.evtara.fiberemote.watch.tv.WatchOnTvFragment", "members/ca.evtara.fiberemote.watch.tv.WatchOnTvFragment", false, WatchOnTvFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    watchOnTvController = (Binding<WatchOnTvController>) linker.requestBinding("ca.evtara.fiberemote.watch.controller.WatchOnTvController", WatchOnTvFragment.class, getClass().getClassLoader());
    // The superclass's members binding is requested under its "members/" key, so the fields
    // declared in BaseCardFragment are filled too.
    supertype = (Binding<BaseCardFragment>) linker.requestBinding("members/ca.evtara.fiberemote.card.BaseCardFragment", WatchOnTvFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings count as member-injection dependencies, because the fragment is built with its
    // no-argument constructor and receives everything through fields.
    injectMembersBindings.add(watchOnTvController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public WatchOnTvFragment get() {
    WatchOnTvFragment result = new WatchOnTvFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WatchOnTvFragment object) {
    // The fragment's own field is set first, and the inherited fields are filled after it by the
    // supertype binding.
    object.watchOnTvController = watchOnTvController.get();
    supertype.injectMembers(object);
  }

}
