/*
 * Lets Dagger create a SettingMobileTvFragment and fill its injected controller field. attach must
 * run before get or injectMembers, because it looks up the two bindings those methods read.
 * getDependencies reports both as members-injection dependencies so the linker resolves them.
 * injectMembers sets the controller and then passes the same object to the superclass members
 * binding, so BaseAnalyticsAwareFragment's own injected fields are filled as well.
 */
package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the {@code @Inject}-annotated members of
 * {@code SettingMobileTvFragment} and provides new instances of it.
 */
public final class SettingMobileTvFragment$$InjectAdapter extends Binding<SettingMobileTvFragment> implements MembersInjector<SettingMobileTvFragment>, Provider<SettingMobileTvFragment> {
  /**
   * Both binding fields are null until attach runs; calling get or injectMembers earlier fails on
   * them.
   */
  private Binding<MobileTvSettingsController> mobileTvSettingsController;
  private Binding<BaseAnalyticsAwareFragment> supertype;

  public SettingMobileTvFragment$$InjectAdapter() {
    // The first key is used when providing instances and the "members/" key when injecting into an
    // existing one; false marks the binding as not a singleton, so each get builds a new fragment.
    super("ca.evtara.fiberemote.settings.SettingMobileTvFragment", "members/ca.evtara.fiberemote.settings.SettingMobileTvFragment", false, SettingMobileTvFragment.class);
  }

  /**
   * Used internally to link bindings/provides together.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mobileTvSettingsController = (Binding<MobileTvSettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.settings.MobileTvSettingsController", SettingMobileTvFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key only, because this adapter never constructs a
    // BaseAnalyticsAwareFragment itself and needs only that class's field injection.
    supertype = (Binding<BaseAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment", SettingMobileTvFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mobileTvSettingsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingMobileTvFragment get() {
    SettingMobileTvFragment result = new SettingMobileTvFragment();
    // The fragment is built with its no-argument constructor and then goes through the same
    // injection path as an existing instance.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingMobileTvFragment object) {
    object.mobileTvSettingsController = mobileTvSettingsController.get();
    // The subclass field is set before the superclass injection runs; each step writes different
    // fields, so the order does not change the result.
    supertype.injectMembers(object);
  }

}
