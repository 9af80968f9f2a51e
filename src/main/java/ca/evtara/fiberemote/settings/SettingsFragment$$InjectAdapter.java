package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.core.settings.SettingsController;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Allows field injection in members of this type and its subclasses. */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment>
    implements MembersInjector<SettingsFragment>, Provider<SettingsFragment> {
  private Binding<SettingsController> settingsController;
  private Binding<BaseContentWithHeaderFragment> supertype;

  public SettingsFragment$$InjectAdapter() {
    // Provision key and members key. The false flag means no singleton, so each get() builds a new
    // fragment.
    super("ca.evtara.fiberemote.settings.SettingsFragment", "members/ca.evtara.fiberemote.settings.SettingsFragment", false, SettingsFragment.class);
  }

  /** Sets up this injector's dependencies with access to the linker. */
  @Override public void attach(Linker linker) {
    settingsController = (Binding<SettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.settings.SettingsController", SettingsFragment.class, getClass().getClassLoader());
    // The base-class members binding, so fields declared in BaseContentWithHeaderFragment are
    // injected as well.
    supertype = (Binding<BaseContentWithHeaderFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseContentWithHeaderFragment", SettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /** Obtains dependencies of this type by adding them to the provided sets. */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(settingsController);
    injectMembersBindings.add(supertype);
  }

  /** Obtains an instance of {@link SettingsFragment}. */
  @Override public SettingsFragment get() {
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  /** Injects any {@link javax.inject.Inject @Inject} member fields of the specified instance. */
  @Override public void injectMembers(SettingsFragment object) {
    // This class's own field is set first, then the inherited fields.
    object.settingsController = settingsController.get();
    supertype.injectMembers(object);
  }

}
