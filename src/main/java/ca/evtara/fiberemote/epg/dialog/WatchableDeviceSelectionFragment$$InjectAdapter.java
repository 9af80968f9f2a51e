/*
 * Dagger binding that creates a WatchableDeviceSelectionFragment and fills its injected fields.
 * The linker calls attach first, which looks up the bindings for ReceiversController,
 * NetworkStateService and the members of BaseSupportV4Fragment. Until that happens, those three
 * fields are null, so get and injectMembers must not run before attach. get builds the fragment
 * with its no-argument constructor and then hands it to injectMembers. injectMembers sets the
 * fragment's two fields and then lets the parent class binding inject its own members.
 */
package ca.evtara.fiberemote.epg.dialog;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.epg.ReceiversController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject and provide methods.
 */
public final class WatchableDeviceSelectionFragment$$InjectAdapter extends Binding<WatchableDeviceSelectionFragment> implements MembersInjector<WatchableDeviceSelectionFragment>, Provider<WatchableDeviceSelectionFragment> {
  private Binding<ReceiversController> receiversController;
  private Binding<NetworkStateService> networkStateService;
  private Binding<BaseSupportV4Fragment> supertype;

  public WatchableDeviceSelectionFragment$$InjectAdapter() {
    // The first key is used to provide the fragment and the second, with the members/ prefix, to
    // inject it. The false marks the binding as not a singleton, so each get call builds a new
    // fragment.
    super("ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment", "members/ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment", false, ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    receiversController = (Binding<ReceiversController>) linker.requestBinding("ca.evtara.fiberemote.epg.ReceiversController", ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment.class, getClass().getClassLoader());
    networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment.class, getClass().getClassLoader());
    // The members/ key asks for the parent class's members injector rather than a provider, so
    // BaseSupportV4Fragment's own injected fields get filled.
    supertype = (Binding<BaseSupportV4Fragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Objects returned in the set may or may not be injectable.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into injectMembersBindings and none into getBindings, because the fragment is
    // built with a constructor that takes no injected arguments.
    injectMembersBindings.add(receiversController);
    injectMembersBindings.add(networkStateService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment get() {
    ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment result = new ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment object) {
    object.receiversController = receiversController.get();
    object.networkStateService = networkStateService.get();
    // Runs after the fragment's own two fields are set, so the parent class members are injected
    // last.
    supertype.injectMembers(object);
  }

}
