/*
 * Supplies SettingsAccountFragment instances to the Dagger 1 graph and fills their injected
 * fields. attach must come before get and injectMembers, because it resolves the bindings they
 * read: three by type name, plus the members binding of BaseAnalyticsAwareFragment.
 * getDependencies lists all four as members-injection dependencies and adds nothing to
 * getBindings. get builds the fragment with its no-argument constructor and injects it.
 * injectMembers assigns the authentication controller, the network playback settings and the
 * account settings controller, then lets the supertype binding inject the base class fields.
 */
package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.settings.AccountSettingsController;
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
public final class SettingsAccountFragment$$InjectAdapter extends Binding<SettingsAccountFragment> implements MembersInjector<SettingsAccountFragment>, Provider<SettingsAccountFragment> {
  private Binding<AuthenticationController> authenticationController;
  private Binding<NetworkPlaybackSettings> networkPlaybackSettings;
  private Binding<AccountSettingsController> accountSettingsController;
  private Binding<BaseAnalyticsAwareFragment> supertype;

  public SettingsAccountFragment$$InjectAdapter() {
    // The plain key serves provider requests and the "members/" key serves members injection;
    // false means no instance is cached, so every get call builds a new fragment.
    super("ca.evtara.fiberemote.settings.SettingsAccountFragment", "members/ca.evtara.fiberemote.settings.SettingsAccountFragment", false, SettingsAccountFragment.class);
  }

  /**
   * Requests the bindings of the injected members and of the supertype.
   */
  @Override
  public void attach(Linker linker) {
    authenticationController = (Binding<AuthenticationController>) linker.requestBinding("ca.evtara.fiberemote.authentication.AuthenticationController", SettingsAccountFragment.class, getClass().getClassLoader());
    networkPlaybackSettings = (Binding<NetworkPlaybackSettings>) linker.requestBinding("ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings", SettingsAccountFragment.class, getClass().getClassLoader());
    accountSettingsController = (Binding<AccountSettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.settings.AccountSettingsController", SettingsAccountFragment.class, getClass().getClassLoader());
    // Requested by its members key, because only the base class's fields need injecting here, not
    // a way to construct it.
    supertype = (Binding<BaseAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment", SettingsAccountFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings required by the injectMembers() method.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(authenticationController);
    injectMembersBindings.add(networkPlaybackSettings);
    injectMembersBindings.add(accountSettingsController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of SettingsAccountFragment.
   */
  @Override
  public SettingsAccountFragment get() {
    SettingsAccountFragment result = new SettingsAccountFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsAccountFragment object) {
    object.authenticationController = authenticationController.get();
    object.networkPlaybackSettings = networkPlaybackSettings.get();
    object.accountSettingsController = accountSettingsController.get();
    // The supertype runs last, after this class's three fields are set.
    supertype.injectMembers(object);
  }

}
