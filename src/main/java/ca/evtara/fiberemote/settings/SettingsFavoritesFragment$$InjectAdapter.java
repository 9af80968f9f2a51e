package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class representing a compile-time generated class that binds bindings from the target class with the objects that
 * are being injected based on the deps array.
 */
public final class SettingsFavoritesFragment$$InjectAdapter extends Binding<SettingsFavoritesFragment> implements MembersInjector<ca.evtara.fiberemote.settings.SettingsFavoritesFragment>, Provider<ca.evtara.fiberemote.settings.SettingsFavoritesFragment> {
  private Binding<FavoriteSettingsController> favoriteSettingsController;
  private Binding<BaseAnalyticsAwareFragment> supertype;

  public SettingsFavoritesFragment$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get() builds a new fragment.
    super("ca.evtara.fiberemote.settings.SettingsFavoritesFragment", "members/ca.evtara.fiberemote.settings.SettingsFavoritesFragment", false, ca.evtara.fiberemote.settings.SettingsFavoritesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    favoriteSettingsController = (Binding<FavoriteSettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.favorite.FavoriteSettingsController", ca.evtara.fiberemote.settings.SettingsFavoritesFragment.class, getClass().getClassLoader());
    // The base class is requested by its members key, so its own injected fields are filled
    // through this binding too.
    supertype = (Binding<BaseAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment", ca.evtara.fiberemote.settings.SettingsFavoritesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Appends the binding's dependencies to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field injections, so they are listed as member bindings and none as get bindings.
    injectMembersBindings.add(favoriteSettingsController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public ca.evtara.fiberemote.settings.SettingsFavoritesFragment get() {
    ca.evtara.fiberemote.settings.SettingsFavoritesFragment result = new ca.evtara.fiberemote.settings.SettingsFavoritesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the given instance.
   */
  @Override
  public void injectMembers(ca.evtara.fiberemote.settings.SettingsFavoritesFragment object) {
    // The fragment's own field is set first, then the base class members.
    object.favoriteSettingsController = favoriteSettingsController.get();
    supertype.injectMembers(object);
  }

}
