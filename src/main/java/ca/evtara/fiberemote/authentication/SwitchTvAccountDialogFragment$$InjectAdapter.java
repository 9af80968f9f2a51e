/*
 * Wires SwitchTvAccountDialogFragment into the object graph: attach looks up the
 * AuthenticationController binding and the members binding of GenericDialogFragment,
 * getDependencies reports both as member-injection dependencies, and get or injectMembers then
 * fills the fragment from them. attach has to run first, since both binding fields stay null until
 * it does.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.internal.GenericDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SwitchTvAccountDialogFragment$$InjectAdapter extends Binding<SwitchTvAccountDialogFragment> implements MembersInjector<SwitchTvAccountDialogFragment>, Provider<SwitchTvAccountDialogFragment> {
  private Binding<AuthenticationController> authenticationController;
  private Binding<GenericDialogFragment> supertype;

  public SwitchTvAccountDialogFragment$$InjectAdapter() {
    // Passes the provide key, the members key, false for the singleton flag, and the class being
    // bound.
    super("ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment", "members/ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment", false, SwitchTvAccountDialogFragment.class);
  }
  @Override
  public void attach(Linker linker) {
    authenticationController = (Binding<AuthenticationController>) linker.requestBinding("ca.evtara.fiberemote.authentication.AuthenticationController", SwitchTvAccountDialogFragment.class, getClass().getClassLoader());
    supertype = (Binding<GenericDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.GenericDialogFragment", SwitchTvAccountDialogFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(authenticationController);
    injectMembersBindings.add(supertype);
  }
  @Override
  public SwitchTvAccountDialogFragment get() {
    SwitchTvAccountDialogFragment result = new SwitchTvAccountDialogFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(SwitchTvAccountDialogFragment object) {
    object.authenticationController = authenticationController.get();
    // Delegating to the supertype binding fills the fields GenericDialogFragment declares, which
    // this adapter does not set itself.
    supertype.injectMembers(object);
  }
}
