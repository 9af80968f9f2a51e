/*
 * Dagger binding that creates StbNamePairingStepFragment instances and fills in their injected
 * fields. attach looks up the PairingNameInputValidator binding and the BasePairingStepFragment
 * members binding through the Linker, and getDependencies reports both. get builds a fragment with
 * the no-argument constructor and then calls injectMembers. The two binding fields are null until
 * attach has run, so attach must come first.
 */
package ca.evtara.fiberemote.pairing.step;

import ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StbNamePairingStepFragment$$InjectAdapter extends Binding<StbNamePairingStepFragment> implements MembersInjector<StbNamePairingStepFragment>, Provider<StbNamePairingStepFragment> {
  private Binding<PairingNameInputValidator> nameInputValidator;
  private Binding<BasePairingStepFragment> supertype;

  public StbNamePairingStepFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false means
    // each get call returns a new fragment rather than a shared one.
    super("ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment", "members/ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment", false, StbNamePairingStepFragment.class);
  }
  @Override public void attach(Linker linker) {
    nameInputValidator = (Binding<PairingNameInputValidator>) linker.requestBinding("ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator", StbNamePairingStepFragment.class, getClass().getClassLoader());
    // The supertype binding is requested by its members key because only field injection, not
    // construction, is needed from the base class.
    supertype = (Binding<BasePairingStepFragment>) linker.requestBinding("members/ca.evtara.fiberemote.pairing.step.BasePairingStepFragment", StbNamePairingStepFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(nameInputValidator);
    injectMembersBindings.add(supertype);
  }
  @Override public StbNamePairingStepFragment get() {
    StbNamePairingStepFragment result = new StbNamePairingStepFragment();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(StbNamePairingStepFragment object) {
    object.nameInputValidator = nameInputValidator.get();
    // The validator is set before the inherited fields, so it is already in place when the base
    // injection runs.
    supertype.injectMembers(object);
  }
}
