/*
 * Dagger binding that builds NavigationDrawerFragment instances and fills their injected fields.
 * The linker calls attach first, which looks up a binding for each injected field plus the members
 * binding of BaseSupportV4Fragment. getDependencies then reports those bindings. get and
 * injectMembers read from them afterwards, so calling either before attach would dereference null
 * binding fields.
 */
package ca.evtara.fiberemote.navigation;

import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the dependencies of ca.evtara.fiberemote.navigation.NavigationDrawerFragment
 */
public final class NavigationDrawerFragment$$InjectAdapter extends Binding<NavigationDrawerFragment> implements MembersInjector<NavigationDrawerFragment>, Provider<NavigationDrawerFragment> {
  private Binding<AuthenticationController> authenticationController;
  private Binding<NavigationMenu> navigationMenu;
  private Binding<SCRATCHObservable<SessionConfiguration>> accountConfiguration;
  private Binding<BaseSupportV4Fragment> supertype;

  public NavigationDrawerFragment$$InjectAdapter() {
    // Registers both the provide key and the members key for the fragment, with the singleton flag
    // false, so every get call builds a new fragment.
    super("ca.evtara.fiberemote.navigation.NavigationDrawerFragment", "members/ca.evtara.fiberemote.navigation.NavigationDrawerFragment", false, NavigationDrawerFragment.class);
  }

  @Override 
  public void attach(Linker linker) {
    authenticationController = (Binding<AuthenticationController>) linker.requestBinding("ca.evtara.fiberemote.authentication.AuthenticationController", NavigationDrawerFragment.class, getClass().getClassLoader());
    navigationMenu = (Binding<NavigationMenu>) linker.requestBinding("ca.evtara.fiberemote.core.navigation.NavigationMenu", NavigationDrawerFragment.class, getClass().getClassLoader());
    // The key spells out the generic argument, so only a binding for SCRATCHObservable of
    // SessionConfiguration matches, not any observable.
    accountConfiguration = (Binding<SCRATCHObservable<SessionConfiguration>>) linker.requestBinding("com.dralanor.scratch.core.event.SCRATCHObservable<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", NavigationDrawerFragment.class, getClass().getClassLoader());
    // The members/ prefix asks for the superclass's member injector rather than an instance of it,
    // so fields injected in BaseSupportV4Fragment are filled as well.
    supertype = (Binding<BaseSupportV4Fragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", NavigationDrawerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members set and none into the get set, because the fragment is
    // built with its no-argument constructor and needs nothing at construction time.
    injectMembersBindings.add(authenticationController);
    injectMembersBindings.add(navigationMenu);
    injectMembersBindings.add(accountConfiguration);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public NavigationDrawerFragment get() {
    NavigationDrawerFragment result = new NavigationDrawerFragment();
    // A new fragment is useless until its fields are filled, so get always injects members before
    // returning it.
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(NavigationDrawerFragment object) {
    object.authenticationController = authenticationController.get();
    object.navigationMenu = navigationMenu.get();
    object.accountConfiguration = accountConfiguration.get();
    // The subclass fields are assigned first, and the superclass injector runs last on the same
    // object.
    supertype.injectMembers(object);
  }

}
