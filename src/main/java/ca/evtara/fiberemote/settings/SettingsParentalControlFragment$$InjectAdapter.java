/*
 * Builds SettingsParentalControlFragment instances for Dagger and fills their injected controller
 * field. attach asks the Linker for two bindings: the controller by its type key and the base
 * fragment by its members key. getDependencies reports both as member-injection dependencies. get
 * creates a fragment with its no-argument constructor and passes it to injectMembers, which sets
 * the controller and then lets the base fragment's binding inject its own members. attach must run
 * before get or injectMembers, because both binding fields are null until then.
 */
package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} for {@link SettingsParentalControlFragment}
 */
public final class SettingsParentalControlFragment$$InjectAdapter extends Binding<SettingsParentalControlFragment> implements MembersInjector<SettingsParentalControlFragment>, Provider<SettingsParentalControlFragment> {
    private Binding<ParentalControlSettingsController> parentalControlSettingsController;
    private Binding<BaseAnalyticsAwareLockableFragment> supertype;

    public SettingsParentalControlFragment$$InjectAdapter() {
        super("ca.evtara.fiberemote.settings.SettingsParentalControlFragment", "members/ca.evtara.fiberemote.settings.SettingsParentalControlFragment", false, SettingsParentalControlFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        parentalControlSettingsController = (Binding<ParentalControlSettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController", SettingsParentalControlFragment.class, getClass().getClassLoader());
        // Requested by the members key so that only the base class's field injection is reused; no
        // provider of the base type is needed.
        supertype = (Binding<BaseAnalyticsAwareLockableFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment", SettingsParentalControlFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(parentalControlSettingsController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsParentalControlFragment get() {
        SettingsParentalControlFragment result = new SettingsParentalControlFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsParentalControlFragment object) {
        object.parentalControlSettingsController = parentalControlSettingsController.get();
        supertype.injectMembers(object);
    }
}
