/*
 * Members-only Dagger 1 binding for the abstract play-on dialog. It fills the dialog's injected
 * fields but never creates an instance, so it implements no Provider. attach resolves the
 * tuned-channel controller, the STB helper controller, the rights service and the members binding
 * of WatchableDeviceSelectionDialogFragment. getDependencies reports these as members-injection
 * dependencies. injectMembers sets the three fields and then delegates to the superclass binding,
 * so attach must run before it.
 */
package ca.evtara.fiberemote.consumption;

import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PlayOnWatchableDeviceSelectionDialogFragment$$InjectAdapter extends Binding<PlayOnWatchableDeviceSelectionDialogFragment> implements MembersInjector<PlayOnWatchableDeviceSelectionDialogFragment> {
  private Binding<TunedChannelController> tunedChannelController;
  private Binding<LegacyStbHelperController> legacyStbHelperController;
  private Binding<RightsService> rightsService;
  private Binding<WatchableDeviceSelectionDialogFragment> supertype;

  public PlayOnWatchableDeviceSelectionDialogFragment$$InjectAdapter() {
    // The provide key is null because an abstract class cannot be constructed; only the members
    // key is registered.
    super(null, "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment", false, PlayOnWatchableDeviceSelectionDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    tunedChannelController = (Binding<TunedChannelController>) linker.requestBinding("ca.evtara.fiberemote.core.stbcontrol.TunedChannelController", PlayOnWatchableDeviceSelectionDialogFragment.class, getClass().getClassLoader());
    legacyStbHelperController = (Binding<LegacyStbHelperController>) linker.requestBinding("ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController", PlayOnWatchableDeviceSelectionDialogFragment.class, getClass().getClassLoader());
    rightsService = (Binding<RightsService>) linker.requestBinding("ca.evtara.fiberemote.core.availability.RightsService", PlayOnWatchableDeviceSelectionDialogFragment.class, getClass().getClassLoader());
    // As with the other adapters, the superclass is requested by its members key, with flags that
    // let it have no injectable fields of its own.
    supertype = (Binding<WatchableDeviceSelectionDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionDialogFragment", PlayOnWatchableDeviceSelectionDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies; there are no constructor dependencies.
    injectMembersBindings.add(tunedChannelController);
    injectMembersBindings.add(legacyStbHelperController);
    injectMembersBindings.add(rightsService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(PlayOnWatchableDeviceSelectionDialogFragment object) {
    object.tunedChannelController = tunedChannelController.get();
    object.legacyStbHelperController = legacyStbHelperController.get();
    object.rightsService = rightsService.get();
    // Inherited fields are filled after this class's three fields.
    supertype.injectMembers(object);
  }

}
