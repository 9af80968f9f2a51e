/*
 * Fills the injectable fields of BaseCardFragment through Dagger's binding model. attach looks up
 * one binding per dependency by its key, getDependencies reports them to the graph, and
 * injectMembers copies each binding's instance into a fragment and then hands the fragment to the
 * BaseFragment binding. attach must run before the other two methods, because every binding field
 * stays null until then. The seven binding fields are shared by every fragment this adapter
 * injects.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.main.PlayOnTvController;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlController;
import ca.evtara.fiberemote.stbcontrol.TunedChannelController;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link Binding} for {@link BaseCardFragment}.
 */
public final class BaseCardFragment$$InjectAdapter extends Binding<BaseCardFragment>
        implements MembersInjector<BaseCardFragment> {
  private Binding<CustomFontViewFactory> customFontViewFactory;
  private Binding<CardService> cardService;
  private Binding<TunedChannelController> tunedChannelController;
  private Binding<PlayOnTvController> playOnTvController;
  private Binding<ParentalControlController> parentalControlController;
  private Binding<NetworkStateService> networkStateService;
  /**
   * Members binding of the parent class, used to fill BaseFragment's own injected fields on the
   * same object.
   */
  private Binding<BaseFragment> supertype;

  public BaseCardFragment$$InjectAdapter() {
    // The null provide key means this binding only fills fields of a fragment that already exists
    // and never constructs one; the members/ key is what requestBinding elsewhere uses to reach
    // it.
    super(null, "members/ca.evtara.fiberemote.card.BaseCardFragment", false, BaseCardFragment.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names, so a renamed or moved dependency class must be matched
    // here; BaseCardFragment.class is passed as the requester of each binding.
    customFontViewFactory = (Binding<CustomFontViewFactory>) linker.requestBinding("com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory", BaseCardFragment.class, getClass().getClassLoader());
    cardService = (Binding<CardService>) linker.requestBinding("ca.evtara.fiberemote.card.CardService", BaseCardFragment.class, getClass().getClassLoader());
    tunedChannelController = (Binding<TunedChannelController>) linker.requestBinding("ca.evtara.fiberemote.stbcontrol.TunedChannelController", BaseCardFragment.class, getClass().getClassLoader());
    playOnTvController = (Binding<PlayOnTvController>) linker.requestBinding("ca.evtara.fiberemote.main.PlayOnTvController", BaseCardFragment.class, getClass().getClassLoader());
    parentalControlController = (Binding<ParentalControlController>) linker.requestBinding("ca.evtara.fiberemote.parentalcontrol.ParentalControlController", BaseCardFragment.class, getClass().getClassLoader());
    networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", BaseCardFragment.class, getClass().getClassLoader());
    // The parent is requested by its members/ key so that it injects fields rather than provides
    // an instance; the false flag lets BaseFragment be linked even if it has no injectable members
    // of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragment", BaseCardFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings count as members-injection dependencies and none go into getBindings,
    // since this binding never constructs an instance.
    injectMembersBindings.add(customFontViewFactory);
    injectMembersBindings.add(cardService);
    injectMembersBindings.add(tunedChannelController);
    injectMembersBindings.add(playOnTvController);
    injectMembersBindings.add(parentalControlController);
    injectMembersBindings.add(networkStateService);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(BaseCardFragment object) {
    // Each get() returns whatever the graph supplies for that key, so whether instances are shared
    // depends on how they are bound, not on this adapter.
    object.customFontViewFactory = customFontViewFactory.get();
    object.cardService = cardService.get();
    object.tunedChannelController = tunedChannelController.get();
    object.playOnTvController = playOnTvController.get();
    object.parentalControlController = parentalControlController.get();
    object.networkStateService = networkStateService.get();
    // The parent's fields are filled last, after all six of this class's fields.
    supertype.injectMembers(object);
  }
}
