/*
 * Creates and fills SettingsRegisteredDeviceFragment for Dagger's runtime graph. attach looks up
 * three bindings by key from the Linker, and getDependencies reports all of them as
 * members-injection dependencies. get builds the fragment with its no-argument constructor and
 * passes it to injectMembers. attach must run before get or injectMembers, because both read the
 * bindings it stores.
 */
package ca.evtara.fiberemote.settings;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.settings.RegisteredDevicesController;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the fields and constructors of {@code SettingsRegisteredDeviceFragment} to its injected members.
 */
public final class SettingsRegisteredDeviceFragment$$InjectAdapter extends Binding<SettingsRegisteredDeviceFragment> implements MembersInjector<SettingsRegisteredDeviceFragment>,Provider<SettingsRegisteredDeviceFragment>{
    /**
     * Source of the value assigned to the fragment's registeredDeviceController field; null until
     * attach runs.
     */
    private Binding<RegisteredDevicesController> registeredDeviceController;
    private Binding<ParentalControlService> parentalControlService;
    /**
     * Members-injection binding for the superclass, so that fields declared on
     * BaseAnalyticsAwareLockableFragment are filled too.
     */
    private Binding<BaseAnalyticsAwareLockableFragment> supertype;

    public SettingsRegisteredDeviceFragment$$InjectAdapter() {
        // The first key provides the fragment itself and the members/ key injects into an existing
        // instance; false marks the binding as not a singleton, so each get returns a new
        // fragment.
        super("ca.evtara.fiberemote.settings.SettingsRegisteredDeviceFragment", "members/ca.evtara.fiberemote.settings.SettingsRegisteredDeviceFragment", false, SettingsRegisteredDeviceFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        registeredDeviceController = (Binding<RegisteredDevicesController>)linker.requestBinding("ca.evtara.fiberemote.core.settings.RegisteredDevicesController", SettingsRegisteredDeviceFragment.class, getClass().getClassLoader());
        parentalControlService = (Binding<ParentalControlService>)linker.requestBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService", SettingsRegisteredDeviceFragment.class, getClass().getClassLoader());
        // The members/ prefix asks for the superclass's field injector rather than a provider of
        // that type.
        supertype = (Binding<BaseAnalyticsAwareLockableFragment>)linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseAnalyticsAwareLockableFragment", SettingsRegisteredDeviceFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the dependencies of this binding to {@code getBindings} and
     * {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into getBindings because the constructor takes no arguments; every
        // dependency is used only by injectMembers.
        injectMembersBindings.add(registeredDeviceController);
        injectMembersBindings.add(parentalControlService);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance with its injected members populated by this binding.
     */
    @Override
    public SettingsRegisteredDeviceFragment get() {
        SettingsRegisteredDeviceFragment result = new SettingsRegisteredDeviceFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the fields of {@code object}.
     */
    @Override
    public void injectMembers(SettingsRegisteredDeviceFragment object) {
        object.registeredDeviceController = registeredDeviceController.get();
        object.parentalControlService = parentalControlService.get();
        // The fragment's own fields are set first, then the superclass injector fills the
        // inherited ones on the same object.
        supertype.injectMembers(object);
    }

}
