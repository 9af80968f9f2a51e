/*
 * Dagger 1 binding that builds SettingsRemindersFragment with its no-argument constructor and then
 * fills its injected field. attach() must run before get() or injectMembers(), because it resolves
 * the two bindings those methods read. getDependencies() then reports both of them to the graph as
 * members-injection dependencies.
 */
package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.core.settings.RemindersSettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides ca.evtara.fiberemote.settings.SettingsRemindersFragment and injects its members.
 */
public final class SettingsRemindersFragment$$InjectAdapter extends Binding<SettingsRemindersFragment> implements MembersInjector<SettingsRemindersFragment>, Provider<SettingsRemindersFragment> {
  /**
   * Resolved in attach(); its value is written into the fragment's controller field on each
   * injection.
   */
  private Binding<RemindersSettingsController> remindersSettingsController;
  /**
   * Members binding for the base fragment class, so fields injected there are filled too.
   */
  private Binding<BaseAnalyticsAwareLockableFragment> supertype;

  public SettingsRemindersFragment$$InjectAdapter() {
    // Registers under both the provide key and the "members/" key and is marked not singleton, so
    // each get() returns a new fragment.
    super("ca.evtara.fiberemote.settings.SettingsRemindersFragment", "members/ca.evtara.fiberemote.settings.SettingsRemindersFragment", false, ca.evtara.fiberemote.settings.SettingsRemindersFragment.class);
  }

  /**
   * Links all the injected members to the binding.
   */
  @Override
  public void attach(Linker linker) {
    remindersSettingsController = (Binding<RemindersSettingsController>)linker.requestBinding("ca.evtara.fiberemote.core.settings.RemindersSettingsController", ca.evtara.fiberemote.settings.SettingsRemindersFragment.class, getClass().getClassLoader());
    // Asks for the base class's members key rather than its provide key, since only its fields are
    // injected here and no base instance is built.
    supertype = (Binding<BaseAnalyticsAwareLockableFragment>)linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment", ca.evtara.fiberemote.settings.SettingsRemindersFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because construction takes no injected arguments; both
    // bindings are members dependencies only.
    injectMembersBindings.add(remindersSettingsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ca.evtara.fiberemote.settings.SettingsRemindersFragment get() {
    ca.evtara.fiberemote.settings.SettingsRemindersFragment result = new ca.evtara.fiberemote.settings.SettingsRemindersFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ca.evtara.fiberemote.settings.SettingsRemindersFragment object) {
    object.remindersSettingsController = remindersSettingsController.get();
    // Runs after this class's own field is set, passing the same object on so the base class's
    // injected fields are filled as well.
    supertype.injectMembers(object);
  }

}
