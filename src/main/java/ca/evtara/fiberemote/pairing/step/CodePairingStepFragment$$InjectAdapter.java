package ca.evtara.fiberemote.pairing.step;

import ca.evtara.fiberemote.core.pairing.validator.PairingCodeInputValidator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that provides and injects members of {@link CodePairingStepFragment}.
 */
public final class CodePairingStepFragment$$InjectAdapter
    extends Binding<CodePairingStepFragment>
    implements MembersInjector<CodePairingStepFragment>, Provider<CodePairingStepFragment> {
  private Binding<PairingCodeInputValidator> codeInputValidator;
  private Binding<BasePairingStepFragment> supertype;

  /**
   * The first key provides new instances. The members/ key is used to inject an instance that
   * already exists.
   */
  public CodePairingStepFragment$$InjectAdapter() {
    super("ca.evtara.fiberemote.pairing.step.CodePairingStepFragment", "members/ca.evtara.fiberemote.pairing.step.CodePairingStepFragment", false, CodePairingStepFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime according to their
   * dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    codeInputValidator = (Binding<PairingCodeInputValidator>) linker.requestBinding("ca.evtara.fiberemote.core.pairing.validator.PairingCodeInputValidator", CodePairingStepFragment.class, getClass().getClassLoader());
    // Requests the members binding of the base class so its injected members are filled in too.
    supertype = (Binding<BasePairingStepFragment>) linker.requestBinding("members/ca.evtara.fiberemote.pairing.step.BasePairingStepFragment", CodePairingStepFragment.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the set of injections for your application.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(codeInputValidator);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to create instances of your app's classes.
   */
  @Override
  public CodePairingStepFragment get() {
    // Always builds a new fragment per call, fully injected before it is returned.
    CodePairingStepFragment result = new CodePairingStepFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies into members. This will inject dependencies in the
   * super type as well.
   */
  @Override
  public void injectMembers(CodePairingStepFragment object) {
    // Fills this class's field first, then hands the same object to the base class's members
    // binding.
    object.codeInputValidator = codeInputValidator.get();
    supertype.injectMembers(object);
  }

}
