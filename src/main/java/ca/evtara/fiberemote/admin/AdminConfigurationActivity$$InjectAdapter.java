/*
 * Dependency binding for the admin configuration activity. attach resolves two bindings through
 * the linker: the preferences binding and the base activity's members binding. getDependencies
 * reports both as member-injection dependencies. get and injectMembers set the preferences field
 * and then hand off to the base class injector. attach must run before get or injectMembers,
 * because both binding fields stay null until it does.
 */
package ca.evtara.fiberemote.admin;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AdminConfigurationActivity$$InjectAdapter extends Binding<AdminConfigurationActivity>
		implements Provider<AdminConfigurationActivity>, MembersInjector<AdminConfigurationActivity> {
	private Binding<ApplicationPreferences> applicationPreferences;
	private Binding<BaseFragmentActivity> supertype;

	public AdminConfigurationActivity$$InjectAdapter() {
		// The provide key is the class name and the members key is the same name with a "members/"
		// prefix; false marks the binding as not a singleton.
		super("ca.evtara.fiberemote.admin.AdminConfigurationActivity", "members/ca.evtara.fiberemote.admin.AdminConfigurationActivity", false, AdminConfigurationActivity.class);
	}
	@Override
	public void attach(Linker linker) {
		applicationPreferences = (Binding<ApplicationPreferences>)linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", AdminConfigurationActivity.class, getClass().getClassLoader());
		// The "members/" key asks for the injector of BaseFragmentActivity's fields rather than a
		// provider of that type.
		supertype = (Binding<BaseFragmentActivity>)linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseFragmentActivity", AdminConfigurationActivity.class, getClass().getClassLoader(), false, true);
	}
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(applicationPreferences);
		injectMembersBindings.add(supertype);
	}
	@Override
	public AdminConfigurationActivity get() {
		AdminConfigurationActivity result = new AdminConfigurationActivity();
		injectMembers(result);
		return result;
	}
	@Override
	public void injectMembers(AdminConfigurationActivity object) {
		object.applicationPreferences = applicationPreferences.get();
		// This class's own field is set first, then the superclass's injected members.
		supertype.injectMembers(object);
	}

}
