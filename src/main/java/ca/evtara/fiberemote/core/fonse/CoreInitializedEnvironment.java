/*
 * Declares the environment available once the core is initialized. It supplies preferences and a
 * timer factory, starts application services from the platform-specific service factory, purges
 * session data, and reports the authentication mode and an API key.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.PlatformSpecificServiceFactory;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.timer.SCRATCHTimer;

public interface CoreInitializedEnvironment {

    /**
     * Callback type for core initialization, carrying a result typed on this environment.
     */
    interface OnCoreInitializedCallback extends OperationCallback<SimpleOperationResult<CoreInitializedEnvironment>> { }

    ApplicationPreferences provideApplicationPreferences();
    SCRATCHTimer.Factory provideTimerFactory();
    ApplicationServiceFactory start(PlatformSpecificServiceFactory platformSpecificImplementations);
    void purgeAllSessionData();
    boolean isAuthenticationManaged();
    String getApiKey();
}
