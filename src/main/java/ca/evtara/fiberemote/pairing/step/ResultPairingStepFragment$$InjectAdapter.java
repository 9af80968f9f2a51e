/*
 * Dagger binding that creates ResultPairingStepFragment instances and fills in their injected
 * fields. attach looks up the PairingController binding and the BasePairingStepFragment members
 * binding through the Linker, and getDependencies reports both. get builds a fragment with the
 * no-argument constructor and passes it to injectMembers. attach must run before get or
 * injectMembers, since both binding fields stay null until then.
 */
package ca.evtara.fiberemote.pairing.step;

import ca.evtara.fiberemote.pairing.PairingController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResultPairingStepFragment$$InjectAdapter extends Binding<ResultPairingStepFragment> implements MembersInjector<ResultPairingStepFragment>, Provider<ResultPairingStepFragment> {
  private Binding<PairingController> pairingController;
  private Binding<BasePairingStepFragment> supertype;

  public ResultPairingStepFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false marks
    // the binding as not a singleton, so each get call returns a new fragment.
    super("ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment", "members/ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment", false, ResultPairingStepFragment.class);
  }
  @Override public void attach(Linker linker) {
    pairingController = (Binding<PairingController>) linker.requestBinding("ca.evtara.fiberemote.pairing.PairingController", ResultPairingStepFragment.class, getClass().getClassLoader());
    supertype = (Binding<BasePairingStepFragment>) linker.requestBinding("members/ca.evtara.fiberemote.pairing.step.BasePairingStepFragment", ResultPairingStepFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pairingController);
    injectMembersBindings.add(supertype);
  }
  @Override public ResultPairingStepFragment get() {
    ResultPairingStepFragment result = new ResultPairingStepFragment();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(ResultPairingStepFragment object) {
    object.pairingController = pairingController.get();
    // The subclass field is set first, then the base class binding injects the inherited fields on
    // the same object.
    supertype.injectMembers(object);
  }
}
