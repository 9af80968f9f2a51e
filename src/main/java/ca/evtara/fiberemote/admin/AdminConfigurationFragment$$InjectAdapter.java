/*
 * Dependency binding for the admin configuration fragment, which has five injected fields and no
 * base-class members binding. attach looks up each field's binding by its type key through the
 * linker. getDependencies lists all five as member-injection dependencies, and injectMembers
 * assigns each field from its binding. get builds the fragment with its no-argument constructor
 * and injects it; attach must have run first, since the bindings are null before it.
 */
package ca.evtara.fiberemote.admin;

import ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AdminConfigurationFragment$$InjectAdapter extends Binding<AdminConfigurationFragment>
		implements Provider<AdminConfigurationFragment>, MembersInjector<AdminConfigurationFragment> {
	private Binding<EnvironmentNotificationService> environmentNotificationService;
	private Binding<AndroidApplicationPreferencesManager> androidApplicationPreferencesManager;
	private Binding<ApplicationPreferences> coreApplicationPreferences;
	private Binding<CoreInitializedEnvironment> coreEnvironment;
	private Binding<Toaster> toaster;

	public AdminConfigurationFragment$$InjectAdapter() {
		// The provide key is the class name, the members key is the same name with a "members/"
		// prefix, and false marks the binding as not a singleton.
		super("ca.evtara.fiberemote.admin.AdminConfigurationFragment", "members/ca.evtara.fiberemote.admin.AdminConfigurationFragment", false, AdminConfigurationFragment.class);
	}
	@Override
	public void attach(Linker linker) {
		environmentNotificationService = (Binding<EnvironmentNotificationService>)linker.requestBinding("ca.evtara.fiberemote.admin.EnvironmentNotificationService", AdminConfigurationFragment.class, getClass().getClassLoader());
		androidApplicationPreferencesManager = (Binding<AndroidApplicationPreferencesManager>)linker.requestBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", AdminConfigurationFragment.class, getClass().getClassLoader());
		coreApplicationPreferences = (Binding<ApplicationPreferences>)linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", AdminConfigurationFragment.class, getClass().getClassLoader());
		coreEnvironment = (Binding<CoreInitializedEnvironment>)linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", AdminConfigurationFragment.class, getClass().getClassLoader());
		toaster = (Binding<Toaster>)linker.requestBinding("ca.evtara.fiberemote.core.toast.Toaster", AdminConfigurationFragment.class, getClass().getClassLoader());
	}
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(environmentNotificationService);
		injectMembersBindings.add(androidApplicationPreferencesManager);
		injectMembersBindings.add(coreApplicationPreferences);
		injectMembersBindings.add(coreEnvironment);
		injectMembersBindings.add(toaster);
	}
	@Override
	public AdminConfigurationFragment get() {
		AdminConfigurationFragment result = new AdminConfigurationFragment();
		injectMembers(result);
		return result;
	}
	@Override
	public void injectMembers(AdminConfigurationFragment object) {
		// No supertype injector is called here, unlike the activity's adapter, so only these five
		// fields are set.
		object.environmentNotificationService = environmentNotificationService.get();
		object.androidApplicationPreferencesManager = androidApplicationPreferencesManager.get();
		object.coreApplicationPreferences = coreApplicationPreferences.get();
		object.coreEnvironment = coreEnvironment.get();
		object.toaster = toaster.get();
	}

}
