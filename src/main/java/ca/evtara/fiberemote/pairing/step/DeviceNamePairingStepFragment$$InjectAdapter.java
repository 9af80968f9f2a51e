package ca.evtara.fiberemote.pairing.step;

import ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that provides and injects members of {@link DeviceNamePairingStepFragment}.
 */
public final class DeviceNamePairingStepFragment$$InjectAdapter
    extends Binding<DeviceNamePairingStepFragment>
    implements MembersInjector<DeviceNamePairingStepFragment>, Provider<DeviceNamePairingStepFragment> {
  private Binding<PairingNameInputValidator> nameInputValidator;
  private Binding<BasePairingStepFragment> supertype;

  public DeviceNamePairingStepFragment$$InjectAdapter() {
    // The first key provides new instances. The members/ key is used to inject an instance that
    // already exists.
    super("ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment", "members/ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment", false, DeviceNamePairingStepFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime according to their
   * dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    nameInputValidator = (Binding<PairingNameInputValidator>) linker.requestBinding("ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator", DeviceNamePairingStepFragment.class, getClass().getClassLoader());
    // Requests the members binding of the base class so its injected members are filled in too.
    supertype = (Binding<BasePairingStepFragment>) linker.requestBinding("members/ca.evtara.fiberemote.pairing.step.BasePairingStepFragment", DeviceNamePairingStepFragment.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the set of injections for your application.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(nameInputValidator);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally to create instances of your app's classes.
   */
  @Override
  public DeviceNamePairingStepFragment get() {
    // Always builds a new fragment per call, fully injected before it is returned.
    DeviceNamePairingStepFragment result = new DeviceNamePairingStepFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies into members. This will inject dependencies in the
   * super type as well.
   */
  @Override
  public void injectMembers(DeviceNamePairingStepFragment object) {
    // Fills this class's field first, then hands the same object to the base class's members
    // binding.
    object.nameInputValidator = nameInputValidator.get();
    supertype.injectMembers(object);
  }

}
