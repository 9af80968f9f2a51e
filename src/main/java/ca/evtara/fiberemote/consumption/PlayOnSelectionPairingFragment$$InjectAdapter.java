/*
 * Dagger 1 binding that both builds PlayOnSelectionPairingFragment and fills its injected fields.
 * attach looks up bindings by key for the two controllers and for the members of PairingFragment.
 * getDependencies reports all three as members-injection dependencies. get creates the fragment
 * with its no-arg constructor and passes it to injectMembers. attach has to run before get or
 * injectMembers, because until then the three binding fields are null.
 */
package ca.evtara.fiberemote.consumption;

import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.pairing.PairingFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PlayOnSelectionPairingFragment$$InjectAdapter extends Binding<PlayOnSelectionPairingFragment> implements MembersInjector<PlayOnSelectionPairingFragment>, Provider<PlayOnSelectionPairingFragment> {
  private Binding<TunedChannelController> tunedChannelController;
  private Binding<LegacyStbHelperController> legacyStbHelperController;
  private Binding<PairingFragment> supertype;

  public PlayOnSelectionPairingFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, false for not a singleton, and the class
    // that requires the binding; the provide key lets this adapter also act as a Provider.
    super("ca.evtara.fiberemote.consumption.PlayOnSelectionPairingFragment", "members/ca.evtara.fiberemote.consumption.PlayOnSelectionPairingFragment", false, PlayOnSelectionPairingFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    tunedChannelController = (Binding<TunedChannelController>) linker.requestBinding("ca.evtara.fiberemote.core.stbcontrol.TunedChannelController", PlayOnSelectionPairingFragment.class, getClass().getClassLoader());
    legacyStbHelperController = (Binding<LegacyStbHelperController>) linker.requestBinding("ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController", PlayOnSelectionPairingFragment.class, getClass().getClassLoader());
    // Uses the members key with the extra flags, so the superclass need not declare injectable
    // fields of its own for linking to succeed.
    supertype = (Binding<PairingFragment>) linker.requestBinding("members/ca.evtara.fiberemote.pairing.PairingFragment", PlayOnSelectionPairingFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings, since the fragment is built with its plain constructor and
    // only its fields need other bindings.
    injectMembersBindings.add(tunedChannelController);
    injectMembersBindings.add(legacyStbHelperController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PlayOnSelectionPairingFragment get() {
    PlayOnSelectionPairingFragment result = new PlayOnSelectionPairingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayOnSelectionPairingFragment object) {
    object.tunedChannelController = tunedChannelController.get();
    object.legacyStbHelperController = legacyStbHelperController.get();
    // This class's own fields are set first, then the PairingFragment binding fills the inherited
    // fields.
    supertype.injectMembers(object);
  }

}
