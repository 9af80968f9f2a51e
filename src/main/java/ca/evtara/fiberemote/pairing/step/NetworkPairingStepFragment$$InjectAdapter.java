/*
 * Lets Dagger build and inject NetworkPairingStepFragment. attach resolves the bindings for the
 * controller and for the base class's members, getDependencies reports both as member-injection
 * dependencies, and injectMembers sets the controller and then delegates to the base-class
 * binding. attach must run before get or injectMembers, or the binding fields are still null.
 */
package ca.evtara.fiberemote.pairing.step;

import ca.evtara.fiberemote.core.pairing.NetworkPairingStepController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NetworkPairingStepFragment$$InjectAdapter extends Binding<NetworkPairingStepFragment> implements MembersInjector<NetworkPairingStepFragment>, Provider<NetworkPairingStepFragment> {
  private Binding<NetworkPairingStepController> networkPairingStepController;
  private Binding<BasePairingStepFragment> supertype;

  public NetworkPairingStepFragment$$InjectAdapter() {
    // The adapter has both a provide key and a members key for the class, and the false argument
    // marks it as not a singleton.
    super("ca.evtara.fiberemote.pairing.step.NetworkPairingStepFragment", "members/ca.evtara.fiberemote.pairing.step.NetworkPairingStepFragment", false, NetworkPairingStepFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    networkPairingStepController = (Binding<NetworkPairingStepController>) linker.requestBinding("ca.evtara.fiberemote.core.pairing.NetworkPairingStepController", NetworkPairingStepFragment.class, getClass().getClassLoader());
    // Requests the base class's members binding rather than a provider, so the inherited injected
    // fields are filled on this same object.
    supertype = (Binding<BasePairingStepFragment>) linker.requestBinding("members/ca.evtara.fiberemote.pairing.step.BasePairingStepFragment", NetworkPairingStepFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkPairingStepController);
    // Both bindings are listed only for member injection, since construction through get uses the
    // no-arg constructor and needs neither.
    injectMembersBindings.add(supertype);
  }

  @Override
  public NetworkPairingStepFragment get() {
    // get builds a new fragment on each call and injects it before returning.
    NetworkPairingStepFragment result = new NetworkPairingStepFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NetworkPairingStepFragment object) {
    object.networkPairingStepController = networkPairingStepController.get();
    // The subclass field is set first and the base-class fields second; nothing in this method
    // depends on that order.
    supertype.injectMembers(object);
  }

}
