/*
 * Supplies BootstrapActivity instances and fills their injected fields. attach resolves four
 * bindings by key string: RouteHolder, NavigationMenu, the observable session-configuration state
 * and AuthenticationService; getDependencies reports all four as member-injection dependencies,
 * and injectMembers copies each binding's current value into the matching field. Unlike the dialog
 * fragment's adapter, no supertype binding is requested, so only these four fields are set. attach
 * must run before get or injectMembers, or every binding field is still null.
 */
package ca.evtara.fiberemote.boot;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.main.RouteHolder;

import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation for {@code ca.evtara.fiberemote.boot.BootstrapActivity}.
 */
public final class BootstrapActivity$$InjectAdapter extends Binding<BootstrapActivity> implements Provider<BootstrapActivity>, MembersInjector<BootstrapActivity> {

  private Binding<RouteHolder> routeHolder;
  private Binding<NavigationMenu> navigationMenu;
  private Binding<SCRATCHObservableStateImpl<SessionConfiguration>> sessionConfigurationSCRATCHObservable;
  private Binding<AuthenticationService> authenticationService;

  public BootstrapActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, false for the singleton flag, and the bound
    // class.
    super("ca.evtara.fiberemote.boot.BootstrapActivity", "members/ca.evtara.fiberemote.boot.BootstrapActivity", false, BootstrapActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    routeHolder = (Binding<RouteHolder>) linker.requestBinding("ca.evtara.fiberemote.main.RouteHolder", BootstrapActivity.class, getClass().getClassLoader());
    navigationMenu = (Binding<NavigationMenu>) linker.requestBinding("ca.evtara.fiberemote.core.navigation.NavigationMenu", BootstrapActivity.class, getClass().getClassLoader());
    // The key string carries the full generic type, so only a binding registered under that exact
    // parameterized key will match.
    sessionConfigurationSCRATCHObservable = (Binding<SCRATCHObservableStateImpl<SessionConfiguration>>) linker.requestBinding("com.dralanor.scratch.core.event.SCRATCHObservableStateImpl<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", BootstrapActivity.class, getClass().getClassLoader());
    authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", BootstrapActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(routeHolder);
    injectMembersBindings.add(navigationMenu);
    injectMembersBindings.add(sessionConfigurationSCRATCHObservable);
    injectMembersBindings.add(authenticationService);
  }

  @Override
  public BootstrapActivity get() {
    // Built with the no-arg constructor, then injected, so callers of get receive an activity
    // whose four fields are already set.
    BootstrapActivity result = new BootstrapActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BootstrapActivity object) {
    object.routeHolder = routeHolder.get();
    object.navigationMenu = navigationMenu.get();
    object.sessionConfigurationSCRATCHObservable = sessionConfigurationSCRATCHObservable.get();
    object.authenticationService = authenticationService.get();
  }

}
