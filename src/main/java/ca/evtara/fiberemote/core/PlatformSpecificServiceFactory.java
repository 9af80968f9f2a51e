/*
 * Declares the services each platform must build or adapt for the core library. Judging by their
 * signatures, the create and provide methods return a platform service, while the wrap methods
 * take a core service and return a service of the same type for the core to use.
 * createNavigationService and createMetaUserInterfaceService also receive a SerializableStandIn
 * typed for the service being created.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthnzLocationProvider;
import ca.evtara.fiberemote.core.authentication.AuthnzNetworkInfoProvider;
import ca.evtara.fiberemote.core.authentication.AuthnzPairingTokenProvider;
import ca.evtara.fiberemote.core.authentication.ConnectivityManager;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotificationScheduler;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.signalStrength.SignalStrengthProvider;
import ca.evtara.fiberemote.core.stb.StateManager;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;

/**
 * Factory for all platform-specific services required by the core library.
 */
public interface PlatformSpecificServiceFactory {
    SCRATCHLocalNotificationScheduler provideLocalNotificationScheduler();

    /**
     * The result has the same type as the argument, so a platform can return the given instance or
     * one that delegates to it.
     */
    AuthenticationService wrapAuthenticationService(AuthenticationService authenticationService);

    NavigationService createNavigationService(SerializableStandIn<NavigationService> navigationServiceSerializableStandIn);
    MetaUserInterfaceService createMetaUserInterfaceService(SerializableStandIn<MetaUserInterfaceService> metaUserInterfaceServiceSerializableStandIn);
    /**
     * Same wrapping shape as wrapAuthenticationService, applied to parental control.
     */
    ParentalControlService wrapParentalControlService(ParentalControlService parentalControlService);
    /**
     * Takes the NetworkStateService from the caller, so that service must already exist before
     * this provider is requested.
     */
    SignalStrengthProvider provideSignalStrengthProvider(NetworkStateService networkStateService);

	StateManager createStateManager();

	/**
     * Creates the tuning service described in TuningService interface
     *
     * @return the Tuning Platform Specific Service implementation
     */
    TuningService createTuningService();

	/**
	 * Creates the HandheldStbService described in StbService interface
	 *
	 * @return the HandheldStbService Platform Specific Service implementation
	 */
	StbService createHandheldStbService();

	/**
	 * Location and network-info providers of the Authnz types, supplied by the platform.
	 */
	AuthnzLocationProvider provideLocationProvider();
	AuthnzNetworkInfoProvider provideNetworkInfoProvider();

    AuthnzPairingTokenProvider providePairingTokenProvider();
    ConnectivityManager createConnectivityManager();
}
