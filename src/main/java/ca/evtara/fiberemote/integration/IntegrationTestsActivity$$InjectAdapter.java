package ca.evtara.fiberemote.integration;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<IntegrationTestsActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Satisfying the injection requirements of all fields
 * annotated {@code @Inject}
 * <li>Being a provider of {@code IntegrationTestsActivity} instances.
 *     The {@link #get()} method will inject the requested instance
 * <li>being a member injector of {@code IntegrationTestsActivity} instances.
 *     The {@link #injectMembers(IntegrationTestsActivity)} method will only inject the
 *     requested instance
 * </ul>
 */
public final class IntegrationTestsActivity$$InjectAdapter extends Binding<IntegrationTestsActivity> implements MembersInjector<IntegrationTestsActivity>, Provider<IntegrationTestsActivity> {
  /**
   * Resolved in attach; null until the linker has run.
   */
  private Binding<ApplicationServiceFactory> applicationServiceFactory;
  private Binding<BaseFragmentActivity> supertype;

  public IntegrationTestsActivity$$InjectAdapter() {
    // false makes this binding unscoped, so every get() builds a new IntegrationTestsActivity.
    super("ca.evtara.fiberemote.integration.IntegrationTestsActivity", "members/ca.evtara.fiberemote.integration.IntegrationTestsActivity", false, IntegrationTestsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    applicationServiceFactory = (Binding<ApplicationServiceFactory>)linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", IntegrationTestsActivity.class, getClass().getClassLoader());
    // The "members/" key requests only the field injection of BaseFragmentActivity.
    supertype = (Binding<BaseFragmentActivity>)linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragmentActivity", IntegrationTestsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both are members bindings; the no-argument constructor needs none of its own.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(applicationServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public IntegrationTestsActivity get() {
    IntegrationTestsActivity result = new IntegrationTestsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IntegrationTestsActivity object) {
    // Must be set before onCreate, which passes it to IntegrationTestStarter.
    object.applicationServiceFactory = applicationServiceFactory.get();
    supertype.injectMembers(object);
  }

}
