/*
 * Dagger members-injection binding for the fragment. attach resolves bindings for the fragment's
 * two injected fields and for the members of BaseFragment, and getDependencies reports them.
 * injectMembers fills the fields and then runs the superclass injection. attach must run before
 * injectMembers, because the bindings are null until then.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.internal.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseAuthenticationMenuFragment$$InjectAdapter extends Binding<BaseAuthenticationMenuFragment> implements MembersInjector<BaseAuthenticationMenuFragment> {
  private Binding<AuthenticationController> authenticationController;
  private Binding<NetworkStateService> networkStateService;
  private Binding<BaseFragment> supertype;

  public BaseAuthenticationMenuFragment$$InjectAdapter() {
    // Has only a members key and no provide key, so it injects an existing instance rather than
    // constructing one.
    super(null, "members/ca.evtara.fiberemote.main.BaseAuthenticationMenuFragment", false, BaseAuthenticationMenuFragment.class);
  }

  @Override public void attach(Linker linker) {
    authenticationController = (Binding<AuthenticationController>) linker.requestBinding("ca.evtara.fiberemote.authentication.AuthenticationController", BaseAuthenticationMenuFragment.class, getClass().getClassLoader());
    networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", BaseAuthenticationMenuFragment.class, getClass().getClassLoader());

    // Requests BaseFragment's members binding so that inherited @Inject fields are filled too.
    supertype = (Binding) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragment", BaseAuthenticationMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(authenticationController);
    injectMembersBindings.add(networkStateService);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(BaseAuthenticationMenuFragment object) {
    object.authenticationController = authenticationController.get();
    object.networkStateService = networkStateService.get();
    // Superclass fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
