package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.internal.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<BaseAuthenticationDialogFragment>} implementation which satisfies Dagger's
 * infrastructure requirements including: 
 *
 * Injecting the annotated fields.
 * Delegating injections to the supertype's binding.
 *
 * @see ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment
 * @generated
 */
public final class BaseAuthenticationDialogFragment$$InjectAdapter extends Binding<BaseAuthenticationDialogFragment> implements MembersInjector<BaseAuthenticationDialogFragment> {
  private Binding<AuthenticationController> authenticationController;
  private Binding<BaseDialogFragment> supertype;

  public BaseAuthenticationDialogFragment$$InjectAdapter() {
    super(null, "members/ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment", NOT_SINGLETON, BaseAuthenticationDialogFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    authenticationController = (Binding<AuthenticationController>) linker.requestBinding("ca.evtara.fiberemote.authentication.AuthenticationController", BaseAuthenticationDialogFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseDialogFragment", BaseAuthenticationDialogFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(authenticationController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Inject annotated fields using the provided bindings.
   */
  @Override public void injectMembers(BaseAuthenticationDialogFragment object) {
    object.authenticationController = authenticationController.get();
    supertype.injectMembers(object);
  }

}
