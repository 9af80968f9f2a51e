/*
 * Connects BaseFragmentActivity to the Dagger object graph. attach looks up the
 * EnvironmentNotificationService and Otto Bus bindings by key, getDependencies reports them for
 * graph checks, and get or injectMembers copy their current values into the activity's
 * package-private fields. attach must run first, because both bindings are null until then.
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
public final class BaseFragmentActivity$$InjectAdapter extends Binding<BaseFragmentActivity> implements Provider<BaseFragmentActivity>, MembersInjector<BaseFragmentActivity> {
  private Binding<EnvironmentNotificationService> environmentNotificationService;
  private Binding<Bus> bus;

  public BaseFragmentActivity$$InjectAdapter() {
    // The first key lets the graph provide the type itself; the "members/" key serves member
    // injection. NOT_SINGLETON makes get build a new object on every call.
    super("ca.evtara.fiberemote.internal.BaseFragmentActivity", "members/ca.evtara.fiberemote.internal.BaseFragmentActivity", NOT_SINGLETON, BaseFragmentActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    environmentNotificationService = (Binding<EnvironmentNotificationService>) linker.requestBinding("ca.evtara.fiberemote.admin.EnvironmentNotificationService", BaseFragmentActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseFragmentActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both are member-injection dependencies only; getBindings stays empty because there is no
    // constructor injection.
    injectMembersBindings.add(environmentNotificationService);
    injectMembersBindings.add(bus);
  }

  @Override
  public BaseFragmentActivity get() {
    // Built with the no-argument constructor and injected at once. The object is not started by
    // the Android framework.
    BaseFragmentActivity result = new BaseFragmentActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseFragmentActivity object) {
    object.environmentNotificationService = environmentNotificationService.get();
    object.bus = bus.get();
  }

}
