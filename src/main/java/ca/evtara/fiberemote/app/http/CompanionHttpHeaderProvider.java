/*
 * Provides authentication headers for HTTP requests by caching the session from the last
 * successful authentication and building headers from its token plus SDK identifiers. When no
 * usable session is cached, fetchHeaders queues the callback. The queue is drained either by
 * setSession on authentication success, which delivers headers to every waiter, or by a 30-second
 * timer that fails them all with an error. The session, queue and timer are guarded by the
 * object's monitor. On HTTP errors the SDK decides whether to reauthenticate, and the cached
 * session is dropped only if the failing request used the current token.
 */
package ca.evtara.fiberemote.app.http;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationEventListenerAdapter;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CompanionHttpHeaderProvider extends AuthenticationEventListenerAdapter implements HttpHeaderProvider
{
    /**
     * One timer covers the whole queue: it starts when the first callback is queued, not once per
     * callback.
     */
    private static final long           FETCH_HEADERS_TIMEOUT_MS         = TimeUnit.SECONDS.toMillis(30);

    private final CompanionSDK          companionSdk;
    private final AuthenticationService authenticationService;
    private FibeTimer                   fetchHeaderTimeoutTimer;
    private AuthenticationSession       currentSession;
    /**
     * Non-empty only while a timeout timer is pending, since the timer starts with the first entry
     * and both setSession and the timeout clear the list.
     */
    private List<HeadersReadyCallback>  headerReadyCallbackList           = new ArrayList<HeadersReadyCallback>();

    public CompanionHttpHeaderProvider(AuthenticationService authenticationService, CompanionSDK companionSdk)
    {
        this.authenticationService = authenticationService;
        this.companionSdk = companionSdk;
        // Registers this instance with the authentication service during construction, before the
        // constructor returns.
        this.initialize();
    }

    private void initialize()
    {
        this.authenticationService.setAuthenticationHeaderProvider(this);
    }

    /**
     * Builds a fresh map on each call; the token comes from the given session, which must be
     * non-null, while UDID and API key come from the SDK.
     */
    private Map<String, String> getAuthenticationHeaders(AuthenticationSession session)
    {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("X-BellCompanion-UDID", this.companionSdk.getUdid());
        headers.put("X-BellCompanion-API-Key", this.companionSdk.getApiKey());
        headers.put("X-BellCompanion-CToken", session.getCToken());
        return headers;
    }

    @Override
    public void fetchHeaders(String url, HeadersReadyCallback callback)
    {
        AuthenticationSession localCurrentSessionCopy;
        Map<String, String> authenticationHeaders = null;

        // Reading the session and queueing the callback under one lock means a session set
        // concurrently is either seen here or will notify the queued callback.
        synchronized (this)
        {
            localCurrentSessionCopy = currentSession;
            if (canUseSessionToken(localCurrentSessionCopy))
            {
                authenticationHeaders = getAuthenticationHeaders(localCurrentSessionCopy);
            }
            else
            {
                addToListOfCallbackToNofify(callback);
            }
        }

        // The callback runs outside the lock, so it can call back into this provider without the
        // monitor held.
        if (authenticationHeaders != null)
        {
            callback.onHeadersReceived(getAuthenticationHeaders(localCurrentSessionCopy));
        }
    }

    /**
     * A session is usable only if it is non-null and the SDK says its token would not be renewed
     * given its expiry date; null always yields false.
     */
    private boolean canUseSessionToken(AuthenticationSession session)
    {
        boolean canUse = false;
        if (session != null)
        {
            boolean willReauthenticate = companionSdk.getAuthenticationManager().willReauthenticateOnCTokenExpired(session.getCToken(), session.getCTokenExpiryDate());
            if (! willReauthenticate)
            {
                canUse = true;
            }
        }
        return canUse;
    }

    /**
     * Reached from fetchHeaders while the monitor is already held; the reentrant lock makes the
     * extra synchronized harmless.
     */
    private synchronized void addToListOfCallbackToNofify(HeadersReadyCallback callback)
    {
        if (headerReadyCallbackList.isEmpty())
        {
            // Only the first waiter starts the timer, so a callback queued 25 seconds after the
            // first one fails after about 5 seconds.
            createFetchHeaderTimeoutTimer();
        }
        headerReadyCallbackList.add(callback);
    }

    private void createFetchHeaderTimeoutTimer()
    {
        fetchHeaderTimeoutTimer = PlatformSpecificImplementations.getInstance().createFibeTimerFactory().createNew();
        fetchHeaderTimeoutTimer.schedule(new FibeTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                notifyFetchHeadersTimeout();
            }
        }, FETCH_HEADERS_TIMEOUT_MS);
    }

    /**
     * Runs from the timer callback; the queue is copied and cleared before notifying, so a
     * callback that calls fetchHeaders again lands in the emptied list and starts a new timer.
     */
    private synchronized void notifyFetchHeadersTimeout()
    {
        fetchHeaderTimeoutTimer = null;

        List<HeadersReadyCallback> localCopyHeaderReadyCallbackList = new ArrayList<HeadersReadyCallback>(headerReadyCallbackList);
        headerReadyCallbackList.clear();

        // Every waiter receives the same single-element error list.
        List<Error> errors = Collections.singletonList(new Error(-1, "Fetch headers timeout.", ""));
        for (HeadersReadyCallback headersReadyCallback : localCopyHeaderReadyCallbackList)
        {
            headersReadyCallback.onFetchHeadersError(errors);
        }
    }

    private synchronized void clearSession()
    {
        currentSession = null;
    }

    private synchronized void setSession(AuthenticationSession authenticationSession)
    {
        // Cancelling the pending timer first keeps it from failing callbacks that are about to
        // receive headers.
        if (fetchHeaderTimeoutTimer != null)
        {
            fetchHeaderTimeoutTimer.cancel();
            fetchHeaderTimeoutTimer = null;
        }

        currentSession = authenticationSession;

        // Headers are built once, and the same map instance goes to every waiter.
        Map<String, String> currentAuthenticationHeaders = getAuthenticationHeaders(authenticationSession);

        List<HeadersReadyCallback> localCopyHeaderReadyCallbackList = new ArrayList<HeadersReadyCallback>(headerReadyCallbackList);
        headerReadyCallbackList.clear();

        for (HeadersReadyCallback headersReadyCallback : localCopyHeaderReadyCallbackList)
        {
            // Unlike in fetchHeaders, these callbacks run while the monitor is held.
            headersReadyCallback.onHeadersReceived(currentAuthenticationHeaders);
        }
    }

    @Override
    public synchronized boolean shouldResendAfterProcessHttpError(String url, int httpErrorCode, String errorBody, Map<String, String> headers)
    {
        AuthenticationSession localCopyCurrentSession = this.currentSession;
        if (headers == null)
        {
            // A null header map is treated as empty, so the token comparison below yields false
            // instead of throwing.
            headers = Collections.emptyMap();
        }

        // With no session the token is empty, so the result is false without consulting the SDK.
        String cToken = localCopyCurrentSession != null ? localCopyCurrentSession.getCToken() : "";
        boolean shouldResend;
        if (StringUtils.isNotEmpty(cToken) && this.companionSdk.getAuthenticationManager().willReauthenticateOnWebServiceErrorOccured(cToken, errorBody))
        {
            // If the failed request carried a different token, for example one replaced by a later
            // authentication, the current session is kept but the request is still resent.
            if (cToken.equals(headers.get("X-BellCompanion-CToken")))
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

    @Override
    public String getAuthenticatedUrlPart()
    {
        TvAccount tvAccount = this.authenticationService.getActiveTvAccount();
        // Returns null rather than a placeholder when no TV account is active.
        return tvAccount != null ? tvAccount.getId() : null;
    }

    @Override
    public void onAuthenticationSuccess(AuthenticationSession authenticationSession, AuthenticationUpdateReason authenticationUpdateReason)
    {
        setSession(authenticationSession);
    }

    @Override
    public void onAuthenticationFailure(AuthenticationErrorCode authenticationErrorCode)
    {
        // Clearing the session leaves queued callbacks waiting; they get headers from a later
        // success or fail when the timer fires.
        clearSession();
    }
}
