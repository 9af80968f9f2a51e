/*
 * Supplies EpgFragment instances and fills their injected fields through Dagger's runtime binding
 * API. The linker first calls attach, which resolves one binding per dependency by its key, plus a
 * members-only binding for the base fragment. getDependencies then reports all of them as
 * member-injection dependencies so the graph can check them. get builds a fragment with the
 * no-argument constructor and hands it to injectMembers, which copies each binding's value into
 * the fragment's package-visible fields and then lets the base-class binding fill the inherited
 * ones. attach must run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class that owns dependency injection metadata for
 * {@link ca.evtara.fiberemote.epg.EpgFragment},
 * including its injectable constructor and fields.
 */
public final class EpgFragment$$InjectAdapter extends Binding<EpgFragment> implements MembersInjector<EpgFragment>, Provider<EpgFragment> {
    /**
     * Each field holds the binding that attach resolved for the EpgFragment field of the same
     * name, and it is read again on every injection.
     */
    private Binding<EpgController> epgController;
    private Binding<EpgOnBoardingController> epgOnBoardingController;
    private Binding<TunedChannelController> tunedChannelController;
    private Binding<DateProvider> dateProvider;
    private Binding<ChannelFiltersService> filtersService;
    private Binding<AndroidApplicationPreferencesManager> androidApplicationPreferencesManager;
    private Binding<SCRATCHDispatchQueue> dispatchQueue;
    /**
     * Members-only binding for the base fragment, which fills the inherited injected fields
     * without constructing a second object.
     */
    private Binding<BaseContentWithHeaderAnalyticsAwareFragment> supertype;

    public EpgFragment$$InjectAdapter() {
        // The first key lets the class be provided by type and the second names its members
        // injection. The false flag asks for a new instance on every request instead of a
        // singleton.
        super("ca.evtara.fiberemote.epg.EpgFragment", "members/ca.evtara.fiberemote.epg.EpgFragment", false, EpgFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        epgController = (Binding<EpgController>) linker.requestBinding("ca.evtara.fiberemote.epg.EpgController", EpgFragment.class, getClass().getClassLoader());
        epgOnBoardingController = (Binding<EpgOnBoardingController>) linker.requestBinding("ca.evtara.fiberemote.core.epg.EpgOnBoardingController", EpgFragment.class, getClass().getClassLoader());
        tunedChannelController = (Binding<TunedChannelController>) linker.requestBinding("ca.evtara.fiberemote.core.stbcontrol.TunedChannelController", EpgFragment.class, getClass().getClassLoader());
        dateProvider = (Binding<DateProvider>) linker.requestBinding("ca.evtara.fiberemote.core.dateprovider.DateProvider", EpgFragment.class, getClass().getClassLoader());
        filtersService = (Binding<ChannelFiltersService>) linker.requestBinding("ca.evtara.fiberemote.core.filters.ChannelFiltersService", EpgFragment.class, getClass().getClassLoader());
        androidApplicationPreferencesManager = (Binding<AndroidApplicationPreferencesManager>) linker.requestBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", EpgFragment.class, getClass().getClassLoader());
        dispatchQueue = (Binding<SCRATCHDispatchQueue>) linker.requestBinding("com.dralanor.scratch.core.operation.SCRATCHDispatchQueue", EpgFragment.class, getClass().getClassLoader());
        // Requested by its members key, so this binding injects fields into the existing fragment
        // instead of producing one.
        supertype = (Binding<BaseContentWithHeaderAnalyticsAwareFragment>) linker.requestBinding("members/ca.evtara.fiberemote.internal.BaseContentWithHeaderAnalyticsAwareFragment", EpgFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(epgController);
        injectMembersBindings.add(epgOnBoardingController);
        injectMembersBindings.add(tunedChannelController);
        injectMembersBindings.add(dateProvider);
        injectMembersBindings.add(filtersService);
        injectMembersBindings.add(androidApplicationPreferencesManager);
        injectMembersBindings.add(dispatchQueue);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EpgFragment get() {
        EpgFragment result = new EpgFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EpgFragment object) {
        object.epgController = epgController.get();
        object.epgOnBoardingController = epgOnBoardingController.get();
        object.tunedChannelController = tunedChannelController.get();
        object.dateProvider = dateProvider.get();
        object.filtersService = filtersService.get();
        object.androidApplicationPreferencesManager = androidApplicationPreferencesManager.get();
        object.dispatchQueue = dispatchQueue.get();
        // Runs after the subclass fields are assigned, so the base class's own injected fields are
        // filled last.
        supertype.injectMembers(object);
    }

}
