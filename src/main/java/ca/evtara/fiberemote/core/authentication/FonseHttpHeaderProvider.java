/*
 * Supplies the authentication headers HTTP requests need and decides whether a failed request
 * should be resent. Authentication results come in through setAuthenticationState. A success
 * stores the session and releases the callbacks that fetchHeaders queued while no usable session
 * existed. If no session arrives, a 30-second timer, started by the first queued callback, fails
 * the callbacks still waiting. The session, the callback queue and the timer are shared state
 * guarded by this object's monitor. Account info, set separately, answers the URL, warning and
 * feature queries. A web service error that needs reauthentication can clear the session, so later
 * fetches wait for the next successful authentication.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.credential.AuthenticatedHttpHeaderProvider;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FonseHttpHeaderProvider implements AuthenticatedHttpHeaderProvider
{
    /**
     * How long queued callbacks wait for a session before each one gets an error: 30 seconds,
     * stored as 30000 ms.
     */
    private static final long FETCH_HEADERS_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    private final String deviceUDID;
    private final String apiKey;
    private final AuthenticationSessionInvalidation authenticationSessionInvalidation;
    private final String version;
    private final MutableBoolean shouldIncludeVersionInHttpHeaders;
    /**
     * Callbacks waiting for a usable session. The timeout timer is scheduled when the first
     * callback joins an empty list, so all callbacks queued in one wait share one deadline.
     */
    private List<SCRATCHHttpHeaderProvider.HeadersReadyCallback> headerReadyCallbackList = new ArrayList<SCRATCHHttpHeaderProvider.HeadersReadyCallback>();
    /**
     * Current session: null before a successful authentication and after clearSession.
     */
    private AuthenticationSession session;
    private AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo;
    /**
     * Pending timeout for the queued callbacks, null when none is scheduled. setSession cancels
     * it, and the timeout handler nulls it before failing the queue.
     */
    private SCRATCHTimer fetchHeaderTimeoutTimer;

    public FonseHttpHeaderProvider(String deviceUDID, String apiKey, AuthenticationSessionInvalidation authenticationSessionInvalidation, String version, MutableBoolean shouldIncludeVersionInHttpHeaders)
    {
        this.deviceUDID = deviceUDID;
        this.apiKey = apiKey;
        this.authenticationSessionInvalidation = authenticationSessionInvalidation;
        this.version = version;
        this.shouldIncludeVersionInHttpHeaders = shouldIncludeVersionInHttpHeaders;
    }

    @Override
    public void setAuthenticationState(AuthenticationService.AuthenticationState authenticationState)
    {
        // A null state is ignored, which leaves the current session and the queued callbacks
        // untouched.
        if (authenticationState != null)
        {
            if (authenticationState.isSuccess())
            {
                setSession(authenticationState.getSession());
            }
            else
            {
                // Queued callbacks stay queued after a failed authentication; a later success or
                // the timeout releases them.
                clearSession();
            }
        }
    }

    @Override
    public void setActiveTvAccountInfo(AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
    {
        this.activeTvAccountInfo = activeTvAccountInfo;
    }

    private synchronized void clearSession()
    {
        session = null;
    }

    private synchronized void setSession(AuthenticationSession authenticationSession)
    {
        // Cancelling the pending timeout first keeps the timer from failing callbacks that are
        // about to receive headers here.
        SCRATCHCancelableManager.safeCancel(fetchHeaderTimeoutTimer);
        fetchHeaderTimeoutTimer = null;
        session = authenticationSession;

        final Map<String, String> currentAuthenticationHeaders = getAuthenticationHeaders(authenticationSession);
        // The list is copied and cleared before notifying, so a callback that queues another fetch
        // lands in the fresh list rather than changing the list being iterated.
        final List<SCRATCHHttpHeaderProvider.HeadersReadyCallback> localCopyHeaderReadyCallbackList = new ArrayList<SCRATCHHttpHeaderProvider.HeadersReadyCallback>(headerReadyCallbackList);
        headerReadyCallbackList.clear();
        for (SCRATCHHttpHeaderProvider.HeadersReadyCallback headersReadyCallback : localCopyHeaderReadyCallbackList)
        {
            // Every waiting callback receives the same map instance, built once from the new
            // session, and is called while the monitor is still held.
            headersReadyCallback.onHeadersReceived(currentAuthenticationHeaders);
        }
    }

    @Override
    public String getAuthenticatedUrlPart()
    {
        // Falls back to the literal "UNKNOWN" until account info has been set.
        return this.activeTvAccountInfo != null ? this.activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount().getTvAccountId() : "UNKNOWN";
    }

    @Override
    public List<AuthenticationWarningCode> getWarnings()
    {
        return this.activeTvAccountInfo != null ? this.activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount().getWarnings() : Collections.<AuthenticationWarningCode>emptyList();
    }

    @Override
    public boolean isFeatureAvailable(Feature feature)
    {
        // With no account info yet, every feature is reported available; after that, the active
        // merged account decides.
        return this.activeTvAccountInfo == null || this.activeTvAccountInfo.getActiveTvAccount().isFeatureEnabled(feature);
    }

    @Override
    public void fetchHeaders(String url, SCRATCHHttpHeaderProvider.HeadersReadyCallback callback)
    {
        Map<String, String> authenticationHeaders = null;
        AuthenticationSession localCurrentSessionCopy;
        // Only the session read and the queue decision happen under the monitor; when the session
        // is usable, the callback runs after the lock is released.
        synchronized (this)
        {
            localCurrentSessionCopy = session;

            // Headers are served only when a session exists and the invalidation check says its
            // CToken would not trigger reauthentication; otherwise the callback waits for
            // setSession or the timeout.
            if (canUseSessionToken(localCurrentSessionCopy))

            {
                authenticationHeaders = getAuthenticationHeaders(localCurrentSessionCopy);
            }
            else
            {
                addToListOfCallbackToNofify(callback);
            }
        }

        if (authenticationHeaders != null)

        {
            callback.onHeadersReceived(getAuthenticationHeaders(localCurrentSessionCopy));
        }
    }

    private boolean canUseSessionToken(AuthenticationSession session)
    {
        boolean canUse = false;
        if (session != null)
        {
            boolean willReauthenticate = authenticationSessionInvalidation.willReAuthenticateOnCTokenExpired(session.getCToken(), session.getCTokenExpiryDate());
            if (!willReauthenticate)
            {
                canUse = true;
            }
        }
        return canUse;
    }

    private synchronized void addToListOfCallbackToNofify(SCRATCHHttpHeaderProvider.HeadersReadyCallback callback)
    {
        // Starting the timer only when the list goes from empty to non-empty gives one deadline
        // per batch: a callback queued 20 s after the first one is failed 10 s later, not 30.
        if (this.headerReadyCallbackList.isEmpty()) {
            createFetchHeaderTimeoutTimer();
        }
        this.headerReadyCallbackList.add(callback);
    }

    private void createFetchHeaderTimeoutTimer() {
        // The timer comes from the platform factory, and its callback runs
        // notifyFetchHeadersTimeout, which takes the monitor before touching the queue.
        fetchHeaderTimeoutTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
        fetchHeaderTimeoutTimer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                notifyFetchHeadersTimeout();
            }
        }, FETCH_HEADERS_TIMEOUT_MS);
    }

    private synchronized void notifyFetchHeadersTimeout() {
        fetchHeaderTimeoutTimer = null;
        final List<SCRATCHHttpHeaderProvider.HeadersReadyCallback> localCopyHeaderReadyCallbackList = new ArrayList<>(headerReadyCallbackList);
        headerReadyCallbackList.clear();

        // All queued callbacks share one error list. Afterwards the queue is empty, so the next
        // queued fetch starts a new 30-second timer.
        List<SCRATCHOperationError> errors = Collections.<SCRATCHOperationError>singletonList(new SCRATCHError(-1, "Fetch headers timeout."));
        for (SCRATCHHttpHeaderProvider.HeadersReadyCallback headersReadyCallback : localCopyHeaderReadyCallbackList) {
            headersReadyCallback.onFetchHeadersError(errors);
        }
    }

    private Map<String, String> getAuthenticationHeaders(AuthenticationSession session)
    {
        // A new map is built on every call, so each caller gets its own instance. The Accept,
        // device id, API key and CToken entries are always present; the version entry is added
        // only when the shared flag is currently true and version is not blank.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("X-BellCompanion-UDID", this.deviceUDID);
        headers.put("X-BellCompanion-API-Key", this.apiKey);
        headers.put("X-BellCompanion-CToken", session.getCToken());
        if (shouldIncludeVersionInHttpHeaders.getValue() && StringUtils.isNotBlank(version))
        {
            headers.put("X-BellCompanion-Version", version);
        }
        return headers;
    }

    @Override
    public boolean shouldResendAfterProcessHttpError(String url, int httpErrorCode, String errorBody, Map<String, String> headers)
    {
        // A null session is treated as an empty CToken, which skips the invalidation check and
        // returns false.
        AuthenticationSession localCopyCurrentSession = session;
        final Map<String, String> nullSafeHeaders;
        if (headers == null)
        {
            nullSafeHeaders = Collections.emptyMap();
        }
        else
        {
            nullSafeHeaders = headers;
        }

        final String cToken;
        if (localCopyCurrentSession != null)
        {
            cToken = localCopyCurrentSession.getCToken();
        }
        else
        {
            cToken = "";
        }

        boolean shouldResend;
        if (StringUtils.isNotEmpty(cToken) &&
                authenticationSessionInvalidation.willReAuthenticateOnWebServiceErrorOccurred(cToken, errorBody))
        {
            // The session is cleared only when the failed request carried the current CToken. If a
            // request sent with token A fails after the session moved to token B, B is kept, yet
            // the method still answers true when the check above passed.
            if (cToken.equals(nullSafeHeaders.get("X-BellCompanion-CToken")))
            {
                this.clearSession();
            }
            shouldResend = true;
        }
        else
        {
            shouldResend = false;
        }

        return shouldResend;
    }
}
