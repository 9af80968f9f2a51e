/*
 * Builds SettingsAccessibilityFragment instances for the Dagger 1 graph and fills their injected
 * fields. attach must run first, because it is the only place the two binding fields are set: it
 * looks up the controller binding and the supertype's members binding through the Linker.
 * getDependencies reports both as members-injection dependencies. get creates a fragment with its
 * no-argument constructor and calls injectMembers, which sets the controller field and then hands
 * the same object to the supertype binding for the base class's fields.
 */
package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.core.settings.AccessibilitySettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that supports direct (non-provider) injection of an object's
 * fields and methods.
 */
public final class SettingsAccessibilityFragment$$InjectAdapter extends Binding<SettingsAccessibilityFragment> implements MembersInjector<SettingsAccessibilityFragment>, Provider<SettingsAccessibilityFragment> {
  private Binding<AccessibilitySettingsController> accessibilitySettingsController;
  private Binding<BaseAnalyticsAwareFragment> supertype;

  public SettingsAccessibilityFragment$$InjectAdapter() {
    // The plain key serves provider requests and the "members/" key serves members injection;
    // false means no instance is cached, so each get returns a new fragment.
    super("ca.evtara.fiberemote.settings.SettingsAccessibilityFragment", "members/ca.evtara.fiberemote.settings.SettingsAccessibilityFragment", false, SettingsAccessibilityFragment.class);
  }

  /**
   * Requests the bindings of the injected members and of the supertype.
   */
  @Override
  public void attach(Linker linker) {
    accessibilitySettingsController = (Binding<AccessibilitySettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.settings.AccessibilitySettingsController", SettingsAccessibilityFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment", SettingsAccessibilityFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings required by the injectMembers() method.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accessibilitySettingsController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of SettingsAccessibilityFragment.
   */
  @Override
  public SettingsAccessibilityFragment get() {
    SettingsAccessibilityFragment result = new SettingsAccessibilityFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsAccessibilityFragment object) {
    object.accessibilitySettingsController = accessibilitySettingsController.get();
    supertype.injectMembers(object);
  }

}
