/*
 * Dagger 1 binding that builds ConsumptionFragment and fills its injected fields. The linker first
 * calls attach, which resolves one binding for each dependency plus the members binding of
 * BaseSupportV4Fragment. getDependencies then reports those bindings to the graph. get and
 * injectMembers both need attach to have run first, because until then every binding field is
 * null. injectMembers assigns the fragment's package-visible fields directly, which works only
 * because this adapter is in the same package.
 */
package ca.evtara.fiberemote.consumption;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConsumptionFragment$$InjectAdapter extends Binding<ConsumptionFragment> implements MembersInjector<ConsumptionFragment>, Provider<ConsumptionFragment>
{
    private Binding<TunedChannelController> tunedChannelController;
    private Binding<LegacyStbHelperController> legacyStbHelperController;
    private Binding<NetworkStateService> networkStateService;
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<SCRATCHObservable<SessionConfiguration>> sessionConfiguration;
    private Binding<ApplicationPreferences> applicationPreferences;
    /**
     * Members binding of the superclass, used only to fill the inherited injected fields after
     * this class's own fields.
     */
    private Binding<BaseSupportV4Fragment> supertype;

    public ConsumptionFragment$$InjectAdapter()
    {
        // Registers the provision key (the full class name) and the members key (the same name
        // with the members/ prefix). The false marks the binding as not a singleton, so each get
        // builds a new fragment.
        super("ca.evtara.fiberemote.consumption.ConsumptionFragment", "members/ca.evtara.fiberemote.consumption.ConsumptionFragment", false, ConsumptionFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker)
    {
        // Each key is the dependency's full type name with no qualifier, and ConsumptionFragment
        // is named as the class that requires it.
        tunedChannelController = (Binding<TunedChannelController>) linker.requestBinding("ca.evtara.fiberemote.core.stbcontrol.TunedChannelController", ConsumptionFragment.class, getClass().getClassLoader());
        legacyStbHelperController = (Binding<LegacyStbHelperController>) linker.requestBinding("ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController", ConsumptionFragment.class, getClass().getClassLoader());
        networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", ConsumptionFragment.class, getClass().getClassLoader());
        watchableDeviceService = (Binding<WatchableDeviceService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", ConsumptionFragment.class, getClass().getClassLoader());
        // The type argument is part of the key, so only a binding for this exact parameterised
        // observable matches.
        sessionConfiguration = (Binding<SCRATCHObservable<SessionConfiguration>>) linker.requestBinding("com.dralanor.scratch.core.event.SCRATCHObservable<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", ConsumptionFragment.class, getClass().getClassLoader());
        applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ConsumptionFragment.class, getClass().getClassLoader());
        // Requests the superclass members binding under its members/ key so that the inherited
        // fields can be injected too.
        supertype = (Binding<BaseSupportV4Fragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseSupportV4Fragment", ConsumptionFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // All seven bindings are listed as members-injection dependencies and none as get
        // dependencies, because the fragment is built with its no-argument constructor and
        // receives every value through fields.
        injectMembersBindings.add(tunedChannelController);
        injectMembersBindings.add(legacyStbHelperController);
        injectMembersBindings.add(networkStateService);
        injectMembersBindings.add(watchableDeviceService);
        injectMembersBindings.add(sessionConfiguration);
        injectMembersBindings.add(applicationPreferences);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ConsumptionFragment get()
    {
        // Built with the no-argument constructor, then filled through injectMembers.
        ConsumptionFragment result = new ConsumptionFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ConsumptionFragment object)
    {
        // This class's own fields are filled first, and the superclass fields are filled last
        // through the supertype binding.
        object.tunedChannelController = tunedChannelController.get();
        object.legacyStbHelperController = legacyStbHelperController.get();
        object.networkStateService = networkStateService.get();
        object.watchableDeviceService = watchableDeviceService.get();
        object.sessionConfiguration = sessionConfiguration.get();
        object.applicationPreferences = applicationPreferences.get();
        supertype.injectMembers(object);
    }

}
