/*
 * Dagger binding that builds PairingFragment and fills its injected fields. attach asks the linker
 * for the PairingController binding and for BaseDialogFragment's members binding. get makes a new
 * fragment with the no-argument constructor and runs injectMembers. injectMembers sets
 * pairingController and then lets the supertype binding inject the inherited fields.
 */
package ca.evtara.fiberemote.pairing;

import ca.evtara.fiberemote.internal.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PairingFragment$$InjectAdapter extends Binding<PairingFragment> implements MembersInjector<PairingFragment>, Provider<PairingFragment> {
  private Binding<PairingController> pairingController;
  private Binding<BaseDialogFragment> supertype;

  public PairingFragment$$InjectAdapter() {
    // Passes the provide key, the members key and false for singleton, so each get returns a new
    // fragment.
    super("ca.evtara.fiberemote.pairing.PairingFragment", "members/ca.evtara.fiberemote.pairing.PairingFragment", false, PairingFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    pairingController = (Binding<PairingController>) linker.requestBinding("ca.evtara.fiberemote.pairing.PairingController", PairingFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseDialogFragment", PairingFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pairingController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PairingFragment get() {
    PairingFragment result = new PairingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PairingFragment object) {
    object.pairingController = pairingController.get();
    // Runs after the subclass field is set, so inherited fields are filled by the base class's own
    // binding.
    supertype.injectMembers(object);
  }

}
