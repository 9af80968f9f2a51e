/*
 * Dagger 1 binding that fills the three injected fields of an existing ServiceFactoryWrapper. The
 * linker must call attach first, since the three Binding fields stay null until attach resolves
 * them. getDependencies then reports them as member-injection dependencies, and injectMembers
 * copies each binding's current value into the matching field.
 */
package ca.evtara.fiberemote.integration;

import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.epg.EpgService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manifest of {@code @}{@link ca.evtara.fiberemote.integration.ServiceFactoryWrapper}
 * injectable members.
 */
public final class ServiceFactoryWrapper$$InjectAdapter extends Binding<ServiceFactoryWrapper>
        implements MembersInjector<ServiceFactoryWrapper> {
    /**
     * All three fields are null until attach has run.
     */
    private Binding<EpgService> epgService;
    private Binding<MobileApplicationStateService> mobileApplicationStateService;
    private Binding<PairingService> pairingService;

    public ServiceFactoryWrapper$$InjectAdapter() {
        // The null provide key makes this binding inject members of an existing instance only, not
        // construct one; false marks it as not a singleton.
        super(null, "members/ca.evtara.fiberemote.integration.ServiceFactoryWrapper", false, ServiceFactoryWrapper.class);
    }

    /**
     * Links {@code @}{@link ca.evtara.fiberemote.integration.ServiceFactoryWrapper}'s
     * injectable dependencies.
     */
    @Override public void attach(Linker linker) {
        // Keys are fully qualified type names; ServiceFactoryWrapper.class is the requiring type,
        // and the cast is unchecked.
        epgService = (Binding<EpgService>) linker.requestBinding("ca.evtara.fiberemote.core.epg.EpgService", ServiceFactoryWrapper.class, getClass().getClassLoader());
        pairingService = (Binding<PairingService>) linker.requestBinding("ca.evtara.fiberemote.app.pairing.PairingService", ServiceFactoryWrapper.class, getClass().getClassLoader());
        mobileApplicationStateService = (Binding<MobileApplicationStateService>) linker.requestBinding("ca.evtara.fiberemote.core.state.MobileApplicationStateService", ServiceFactoryWrapper.class, getClass().getClassLoader());
    }

    /**
     * Adds the injectable dependencies of {@code @}{@link ca.evtara.fiberemote.integration.ServiceFactoryWrapper} to {@code injectMembersBindings}.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into injectMembersBindings; getBindings is left untouched because nothing
        // is injected through a constructor.
        injectMembersBindings.add(epgService);
        injectMembersBindings.add(pairingService);
        injectMembersBindings.add(mobileApplicationStateService);
    }

    /**
     * Injects any {@code @}{@link ca.evtara.fiberemote.integration.ServiceFactoryWrapper} member fields in the given instance.
     */
    @Override
    public void injectMembers(ServiceFactoryWrapper object) {
        // Calling this before attach dereferences a null binding and throws NullPointerException.
        object.epgService = epgService.get();
        object.pairingService = pairingService.get();
        object.mobileApplicationStateService = mobileApplicationStateService.get();
    }

}
