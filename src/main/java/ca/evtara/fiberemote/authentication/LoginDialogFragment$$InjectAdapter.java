package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.core.authentication.LoginController;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding&lt;LoginDialogFragment> represents a method to acquire an
 * instance of LoginDialogFragment, specifically its injectable constructor, the fields that
 * follow injection, and its dependencies.
 */
public final class LoginDialogFragment$$InjectAdapter extends Binding<LoginDialogFragment>
    implements MembersInjector<LoginDialogFragment>, Provider<LoginDialogFragment> {
  private Binding<LoginController> loginController;
  private Binding<BaseDialogFragment> supertype;

    /**
     * The third argument, false, marks the binding as not a singleton, so each get() builds a new
     * fragment.
     */
    public LoginDialogFragment$$InjectAdapter() {
      super("ca.evtara.fiberemote.authentication.LoginDialogFragment", "members/ca.evtara.fiberemote.authentication.LoginDialogFragment", false, LoginDialogFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      loginController = (Binding<LoginController>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.LoginController", LoginDialogFragment.class, getClass().getClassLoader());
      // Requested by members key so the fields declared in BaseDialogFragment are injected as
      // well.
      supertype = (Binding<BaseDialogFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseDialogFragment", LoginDialogFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both are member dependencies; construction itself needs none.
      injectMembersBindings.add(loginController);
      injectMembersBindings.add(supertype);
    }

    @Override public LoginDialogFragment get() {
      LoginDialogFragment result = new LoginDialogFragment();
      injectMembers(result);
      return result;
    }

    @Override public void injectMembers(LoginDialogFragment object) {
      // The fragment's own field is set first, then the supertype's fields.
      object.loginController = loginController.get();
      supertype.injectMembers(object);
    }

}
