/*
 * Connects BaseAppCompatActivity to the Dagger object graph. attach looks up the
 * EnvironmentNotificationService and Otto Bus bindings by key, getDependencies reports them for
 * graph checks, and injectMembers copies their current values into the activity's package-private
 * fields. attach must run before get or injectMembers, because both bindings are null until then.
 */
package ca.evtara.fiberemote.internal;

import ca.evtara.fiberemote.admin.EnvironmentNotificationService;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a type's dependencies.
 */
public final class BaseAppCompatActivity$$InjectAdapter extends Binding<BaseAppCompatActivity> implements Provider<BaseAppCompatActivity>, MembersInjector<BaseAppCompatActivity> {
  private Binding<EnvironmentNotificationService> environmentNotificationService;
  private Binding<Bus> bus;

  public BaseAppCompatActivity$$InjectAdapter() {
    // The first key lets the graph provide the type itself; the "members/" key serves member
    // injection. NOT_SINGLETON means each get builds a new object.
    super("ca.evtara.fiberemote.internal.BaseAppCompatActivity", "members/ca.evtara.fiberemote.internal.BaseAppCompatActivity", NOT_SINGLETON, BaseAppCompatActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    environmentNotificationService = (Binding<EnvironmentNotificationService>) linker.requestBinding("ca.evtara.fiberemote.admin.EnvironmentNotificationService", BaseAppCompatActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseAppCompatActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both go into the member-injection set, since the activity has only field injection;
    // getBindings is left untouched.
    injectMembersBindings.add(environmentNotificationService);
    injectMembersBindings.add(bus);
  }

  @Override
  public BaseAppCompatActivity get() {
    // Built with the no-argument constructor and filled at once. The object is not started by the
    // Android framework.
    BaseAppCompatActivity result = new BaseAppCompatActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseAppCompatActivity object) {
    object.environmentNotificationService = environmentNotificationService.get();
    object.bus = bus.get();
  }

}
