/*
 * Gives the integration test platform access to three services injected from a Dagger object
 * graph. The constructor injects the fields at once, so they are set before getInstance can be
 * called. getInstance picks a field by comparing the requested class name and throws
 * ServiceNotRegisteredException for any other class.
 */
package ca.evtara.fiberemote.integration;

import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.core.pairing.SimplePairingService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.integrationtest.ServiceFactory;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * Useful to provide service to the integration test platform.
 */
public class ServiceFactoryWrapper implements ServiceFactory
{
    @SuppressWarnings("UnusedDeclaration")
    @Inject
    EpgService epgService;
    @SuppressWarnings("UnusedDeclaration")
    @Inject
    PairingService pairingService;
    @SuppressWarnings("UnusedDeclaration")
    @Inject
    MobileApplicationStateService mobileApplicationStateService;

    public ServiceFactoryWrapper( ObjectGraph activityGraph )
    {
        // Injection happens here, so a graph without bindings for these three services fails at
        // construction.
        activityGraph.inject( ServiceFactoryWrapper.this );
    }

    @Override
    public <T> T getInstance(Class<T> klass)
    {
        String svcClassName = klass.getName();

        Object epgService;

        // The pairing service is matched on SimplePairingService's class name, so
        // getInstance(PairingService.class) falls through to the exception.
        if (svcClassName.equals(EpgService.class.getName()))
            epgService = ServiceFactoryWrapper.this.epgService;
        else
             if (svcClassName.equals(SimplePairingService.class.getName()))
                epgService = pairingService;
            else
                 if (svcClassName.equals(MobileApplicationStateService.class.getName()))
                    epgService = mobileApplicationStateService;
                else
                    throw new ServiceNotRegisteredException(klass.getName());

        // Unchecked cast: the caller receives the field typed as T without any runtime check at
        // this line.
        return (T) epgService;
    }

    @SuppressWarnings("UnusedDeclaration")
    public class ServiceNotRegisteredException extends RuntimeException
    {
        public ServiceNotRegisteredException(String serviceClassName)
        {
            super("Service not registered: " + serviceClassName);
        }
    }
}
