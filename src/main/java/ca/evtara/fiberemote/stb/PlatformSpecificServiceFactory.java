/*
 * Declares the services each platform builds: analytics context, connectivity, HTTP headers, state
 * management, authentication, and the STB and tuning services. Tuning services come from two
 * methods, createHandheldTuningService and createTuningService, with the handheld STB service
 * beside them.
 */
package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.ConnectivityManager;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;

public interface PlatformSpecificServiceFactory {
    AnalyticsContextProvider createAnalyticsContextProvider();

    ConnectivityManager createConnectivityManager();

    StbService createHandheldStbService();

    TuningService createHandheldTuningService();

    HttpHeaderProvider createHttpHeaderProvider();

    StateManager createStateManager();

    TuningService createTuningService();

    /**
     * Provides the AuthenticationService.
     *
     * @return the AuthenticationService implementation for this platform.
     */
    AuthenticationService provideAuthenticationService();
}
