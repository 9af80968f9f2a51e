/*
 * Dependency-injection binding for PermissionInfoActivity. attach resolves bindings for the two
 * injected fields and for the BaseFragmentActivity members, and getDependencies reports them to
 * the graph. injectMembers fills phoneInfoProvider and applicationPreferences, then hands off to
 * the superclass binding. get creates a new activity and injects it. attach must run before either
 * injection path, since the binding fields stay null until then.
 */
package ca.evtara.fiberemote.permission;

import ca.evtara.fiberemote.authentication.PhoneInfoProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PermissionInfoActivity$$InjectAdapter extends Binding<PermissionInfoActivity> implements MembersInjector<PermissionInfoActivity>, Provider<PermissionInfoActivity> {
  private Binding<PhoneInfoProvider> phoneInfoProvider;
  private Binding<ApplicationPreferences> applicationPreferences;
  private Binding<BaseFragmentActivity> supertype;

  public PermissionInfoActivity$$InjectAdapter() {
    // The binding is registered under the plain class key and under the members/ key; false means
    // it is not a singleton.
    super("ca.evtara.fiberemote.permission.PermissionInfoActivity", "members/ca.evtara.fiberemote.permission.PermissionInfoActivity", false, PermissionInfoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    phoneInfoProvider = (Binding<PhoneInfoProvider>) linker.requestBinding("ca.evtara.fiberemote.authentication.PhoneInfoProvider", PermissionInfoActivity.class, getClass().getClassLoader());
    applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", PermissionInfoActivity.class, getClass().getClassLoader());
    // The members/ key requests field injection of the superclass only; the two flags allow that
    // superclass to have no injectable members and mark the request as a library binding.
    supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragmentActivity", PermissionInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set because only field injection is done here; getBindings is
    // left untouched.
    injectMembersBindings.add(phoneInfoProvider);
    injectMembersBindings.add(applicationPreferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PermissionInfoActivity get() {
    PermissionInfoActivity result = new PermissionInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PermissionInfoActivity object) {
    object.phoneInfoProvider = phoneInfoProvider.get();
    object.applicationPreferences = applicationPreferences.get();
    // Superclass fields are filled after this class's own, so both levels are set when
    // injectMembers returns.
    supertype.injectMembers(object);
  }

}
