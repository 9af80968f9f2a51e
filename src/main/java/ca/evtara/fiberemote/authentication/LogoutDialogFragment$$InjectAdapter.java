package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.internal.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LogoutDialogFragment>} implementation which satisfies Dagger's
 * infrastructure requirements including: 
 *
 * Injecting the annotated fields.
 * Delegating injections to the supertype's binding.
 *
 * @see ca.evtara.fiberemote.authentication.LogoutDialogFragment
 * @generated
 */
public final class LogoutDialogFragment$$InjectAdapter extends Binding<LogoutDialogFragment> implements MembersInjector<LogoutDialogFragment>, Provider<LogoutDialogFragment> {
  private Binding<AuthenticationController> authenticationController;
  private Binding<BaseDialogFragment> supertype;

  public LogoutDialogFragment$$InjectAdapter() {
    super("ca.evtara.fiberemote.authentication.LogoutDialogFragment", "members/ca.evtara.fiberemote.authentication.LogoutDialogFragment", NOT_SINGLETON, LogoutDialogFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    authenticationController = (Binding<AuthenticationController>) linker.requestBinding("ca.evtara.fiberemote.authentication.AuthenticationController", LogoutDialogFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseDialogFragment", LogoutDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(authenticationController);
    injectMembersBindings.add(supertype);
  }

  @Override public LogoutDialogFragment get() {
    LogoutDialogFragment result = new LogoutDialogFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Inject annotated fields using the provided bindings.
   */
  @Override public void injectMembers(LogoutDialogFragment object) {
    object.authenticationController = authenticationController.get();
    supertype.injectMembers(object);
  }

}
