/*
 * Keeps a session with the authnz web service up to date. It combines the location, network-info
 * and pairing-token observables, debounces them, and on each emission either creates a new session
 * or updates the stored one, then schedules a timer for the next refresh. Every refresh request,
 * whether from credentials, web-service errors, token expiry or timers, enqueues a task on one
 * serial queue; that task cancels the previous subscription manager and subscribes afresh, so only
 * the newest chain of operations and timers stays live. Results are written into the shared
 * AuthenticationParameters, pushed to the context provider and reported to the listener. Call
 * setListener and injectNSIConnector before injectAuthnzConnector, which validates both and starts
 * the first refresh.
 */
package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.AuthnzNetworkInfoProvider;
import ca.evtara.fiberemote.core.authentication.AuthnzPairingTokenProvider;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationConnector;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationParameters;
import ca.evtara.fiberemote.core.authentication.connector.ContextProvider;
import ca.evtara.fiberemote.core.fonse.Product;
import ca.evtara.fiberemote.core.fonse.ws.connector.FonseNSIConnector;
import ca.evtara.fiberemote.core.fonse.ws.connector.NSIId;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3Connector;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzClientInfoImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParameters;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParametersImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzDevice;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzDeviceImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocationImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineTriple;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class FonseV3AuthenticationConnector implements AuthenticationConnector {

    /**
     * Refresh delay used when no session is stored after a failed request: five minutes, or 300000
     * ms.
     */
    private static final long DEFAULT_REFRESH_AFTER_ERROR_IN_MILLIS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Debounce window for the combined inputs, so a burst of input changes leads to a single
     * session request; converting milliseconds to milliseconds leaves the value at 500.
     */
    public static final long DEBOUNCE_INTERVAL_IN_MILLISECONDS = TimeUnit.MILLISECONDS.toMillis(500);
    
    /**
     * Set through injectNSIConnector and used only when subscriber ids come from NSI.
     */
    private FonseNSIConnector fonseNSIConnector;
    /**
     * These three hold the inputs of the last session request actually issued; new emissions are
     * compared against them to derive the update reason and to drop network changes that alter
     * nothing.
     */
    private AuthnzLocation lastLocation;
    private AuthnzNetworkInfoProvider.NetworkInfo lastNetworkInfo;
    private AuthnzPairingTokenProvider.PairingTokensData lastPairingTokens;

    /**
     * Publishes the server-returned location merged with the device's flags; it is updated only
     * after a successful session call.
     */
    private final SCRATCHObservableImpl<AuthnzLocation> location = new SCRATCHObservableImpl<>(true);

    /**
     * Receives success and error callbacks; startup validates it, so it must be set before the
     * authnz connector is injected.
     */
    private Listener listener;
    /**
     * Derived once from the product in the constructor and sent with every request.
     */
    private final AuthnzCreateUpdateSessionParameters.Organization organization;

    private AuthnzV3Connector authnzV3Connector;

    /**
     * True only when constructed with a non-empty SSO token; the first successful session
     * afterwards is reported as SSO_TOKEN_PROVIDED and the flag is cleared, so this happens at
     * most once.
     */
    private boolean autoSelectTVAccountOnSSOTokenProvided = false;

    // Cancelled and replaced each time a new update session operation is queued.
    private AtomicReference<SCRATCHSubscriptionManager> subscriptionManager = new AtomicReference<>();

    /**
     * Starts with the device clock; the constructor and every successful session replace it with a
     * provider that applies the stored server-time offset.
     */
    private final SCRATCHObservableImpl<SCRATCHDateProvider> serverTimeObservable = new SCRATCHObservableImpl<>(true, new DeviceTimeDateProvider());

    /**
     * Shared store for credentials, the session, the NSI subscriber id, the location and the
     * server-time offset; nearly every step reads or writes it.
     */
    private final AuthenticationParameters authenticationParameters;

    /**
     * Set by each queued refresh task and consumed, then nulled, by the first debounced emission
     * after it; later emissions with no new refresh compute their own reason instead.
     */
    private AuthenticationUpdateReason nextAuthenticationReason;

    private final String clientVersion;
    private final String clientName;

    private SCRATCHTimer.Factory timerFactory;
    
    /**
     * When true, the subscriber id comes from a cached or freshly fetched NSI id; when false, the
     * IMSI from the network info is used.
     */
    private boolean shouldUseNSIForSubscriberId;

    private final AuthnzDevice deviceInfo;
    private final ContextProvider contextProvider;
    private final ApplicationPreferences applicationPreferences;
    /**
     * Sent with every create or update request while non-empty.
     */
    private String ssoToken;

    /**
     * Serial wrapper around the supplied queue, so refresh tasks and refresh-timer scheduling run
     * one at a time in the order they were added.
     */
    private SCRATCHOperationQueue synchronizationQueue;

    /**
     * Emits the latest triple of location, network info and pairing tokens; each refresh
     * subscribes to it again through a fresh subscription manager.
     */
    private final SCRATCHObservableCombineTriple<AuthnzLocation, AuthnzNetworkInfoProvider.NetworkInfo, AuthnzPairingTokenProvider.PairingTokensData> authenticationInfos;


    public FonseV3AuthenticationConnector(String clientVersion,
            String clientName,
            SCRATCHObservable<AuthnzLocation> location,
            SCRATCHObservable<AuthnzNetworkInfoProvider.NetworkInfo> networkInfo,
            SCRATCHObservable<AuthnzPairingTokenProvider.PairingTokensData> pairingTokensData,
            AuthnzDevice deviceInfo, 
            String deviceUDID, 
            boolean shouldUseNSIForSubscriberId,
            Product product, 
            AuthenticationParameters authenticationParameters,
            FonseV3ContextProvider contextProvider,
            SCRATCHTimer.Factory timerFactory, 
            ApplicationPreferences applicationPreferences,
            SCRATCHOperationQueue operationQueue, String ssoToken) {

        // clientName, operationQueue and ssoToken are not validated; a null or empty ssoToken
        // simply disables SSO handling.
        Validate.notNull(clientVersion);
        Validate.notNull(location);
        Validate.notNull(networkInfo);
        Validate.notNull(pairingTokensData);
        Validate.notNull(deviceInfo);
        Validate.notNull(deviceUDID);
        Validate.notNull(product);
        Validate.notNull(authenticationParameters);
        Validate.notNull(contextProvider);
        Validate.notNull(timerFactory);
        Validate.notNull(applicationPreferences);

        this.clientVersion = clientVersion;
        this.deviceInfo = deviceInfo;
        this.clientName = clientName;

        this.authenticationParameters = authenticationParameters;
        this.timerFactory = timerFactory;
        this.shouldUseNSIForSubscriberId = shouldUseNSIForSubscriberId;
        this.contextProvider = contextProvider;
        this.applicationPreferences = applicationPreferences;
        this.ssoToken = ssoToken;
        // A non-empty SSO token discards any stored session, so the first request creates a new
        // one instead of updating, and marks the next success for the SSO reason.
        if (!SCRATCHStringUtils.isNullOrEmpty(ssoToken)) {
            authenticationParameters.setSession(null);
            autoSelectTVAccountOnSSOTokenProvided = true;
        }

        // Wraps the given queue so that no two refresh tasks overlap.
        synchronizationQueue = new SCRATCHSerialQueue(operationQueue);
        authenticationInfos = new SCRATCHObservableCombineTriple<>(location, networkInfo, pairingTokensData);
        organization = getOrganizationFromProduct(product);

        // Context and server time are primed from persisted parameters before any network call, so
        // consumers see stored state right away.
        contextProvider.updateContext(this.authenticationParameters);
        notifyServerTimeChange(this.authenticationParameters);
    }

    private void notifyServerTimeChange(AuthenticationParameters authenticationParameters) {
        // The provider reads the offset from the parameters on every call; publishing a new
        // instance is what notifies subscribers.
        serverTimeObservable.notifyEvent(new ServerTimeDateProvider(authenticationParameters));
    }

    /**
     * Maps each product to its organization; any product not listed gets the same organization as
     * the first case.
     */
    private AuthnzCreateUpdateSessionParameters.Organization getOrganizationFromProduct(Product product) {
        AuthnzCreateUpdateSessionParameters.Organization organization;
        switch (product) {
            case FIBE:
                organization = AuthnzCreateUpdateSessionParameters.Organization.BELL;
                break;
            case ALIANT:
                organization = AuthnzCreateUpdateSessionParameters.Organization.ALIANT;
                break;
            case DTH:
                organization = AuthnzCreateUpdateSessionParameters.Organization.DTH;
                break;
            default:
                organization = AuthnzCreateUpdateSessionParameters.Organization.BELL;
                break;
        }
        return organization;
    }

    /**
     * Must run before injectAuthnzConnector, which fails validation if this connector is still
     * null.
     */
    void injectNSIConnector(FonseNSIConnector fonseNSIConnector) {
        this.fonseNSIConnector = fonseNSIConnector;
    }

    /**
     * Injecting this connector starts the connector immediately, so the listener and NSI connector
     * must already be in place.
     */
    void injectAuthnzConnector(AuthnzV3Connector authnzV3Connector) {
        this.authnzV3Connector = authnzV3Connector;
        Validate.notNull(fonseNSIConnector);
        startup();
    }

    @Override
    public void clearUsernamePasswordCredentials() {
        // Clears the stored username, credentials token and remember flag, then queues a
        // non-initial refresh that reports BUP_CREDENTIALS_REMOVED.
        authenticationParameters.setUsername(null);
        authenticationParameters.setCredentialsToken(null);
        authenticationParameters.setRememberPassword(false);
        refreshSession(AuthenticationUpdateReason.BUP_CREDENTIALS_REMOVED, false);
    }

    @Override
    public String getCurrentUsername() {
        return authenticationParameters.getUsername();
    }

    @Override
    public void setUsernamePasswordCredentials(String username, String password, boolean rememberPassword) {
        // The refresh reports BUP_CREDENTIALS_SET; if the server answers with a blank credentials
        // token, storeCredentialsIfValidAndAdjustReason turns it into BUP_CREDENTIALS_REMOVED and
        // clears username and password.
        authenticationParameters.setRememberPassword(rememberPassword);
        authenticationParameters.setUsername(username);
        authenticationParameters.setPassword(password);
        refreshSession(AuthenticationUpdateReason.BUP_CREDENTIALS_SET, false);
    }

    @Override
    public SCRATCHObservable<SCRATCHDateProvider> serverTime() {
        return serverTimeObservable;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void purgeAllData() {
        // Delegates to the parameters only; pending subscriptions, operations and timers are left
        // running.
        authenticationParameters.purgeAllData();
    }

    @Override
    public SCRATCHObservable<AuthnzLocation> location() {
        return location;
    }

    private void startup() {
        // Both checks guard the first refresh, which uses the listener and the authnz connector.
        Validate.notNull(listener);
        Validate.notNull(authnzV3Connector);
        loadSerializedSessionAndNotify();
    }

    /**
     * A valid stored session is reported at once as REFRESHED and then renewed in the background
     * under IGNORED; no stored session starts with FIRST_TIME_AUTO_LOGIN; an expired one is
     * renewed as REFRESHED. All three are initial refreshes.
     */
    private void loadSerializedSessionAndNotify() {
        FonseV3AuthenticationSession fonseSession = authenticationParameters.getSession();
        if (fonseSession != null && !fonseSession.isExpired()) {
            notifyAuthenticationSuccess(fonseSession, AuthenticationUpdateReason.REFRESHED);
            refreshSession(AuthenticationUpdateReason.IGNORED, true);
        } else if (fonseSession == null) {
            refreshSession(AuthenticationUpdateReason.FIRST_TIME_AUTO_LOGIN, true);
        } else {
            refreshSession(AuthenticationUpdateReason.REFRESHED, true);
        }
    }

    @Override
    public void refreshSession() {
        // Public refreshes count as initial, so with unchanged inputs the computed reason is still
        // REFRESHED and never IGNORED.
        refreshSession(AuthenticationUpdateReason.REFRESHED, true);
    }

    @Override
    public void cancelRefreshSession() {
        // Cancels whatever the current manager holds, namely the debounced subscription, in-flight
        // operations and the refresh timer; the manager is not replaced, so nothing further runs
        // until the next refreshSession call.
        SCRATCHCancelableManager.safeCancel(subscriptionManager.get());
    }

    /**
     * The synchronized modifier covers only the enqueueing; the actual work runs later inside the
     * serial-queue task.
     */
    private synchronized void refreshSession(final AuthenticationUpdateReason reason, final boolean initialRefresh) {
        synchronizationQueue.add(new SCRATCHQueueTask() {
            @Override
            public void run() {
                // Stored in a field because the debounced callback runs later and may fire more
                // than once for this subscription.
                nextAuthenticationReason = reason;
                final SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
                // Installs the new manager and cancels the previous one, dropping its
                // subscription, any in-flight NSI or session operation and its timer, so two
                // refresh chains never run side by side.
                SCRATCHCancelableManager.safeCancel(subscriptionManager.getAndSet(newSubscriptionManager));

                newSubscriptionManager.add(authenticationInfos
                .debounce(DEBOUNCE_INTERVAL_IN_MILLISECONDS)
                .subscribe(new SCRATCHObservable.Callback<SCRATCHObservableCombineTriple.TripleValue<AuthnzLocation, AuthnzNetworkInfoProvider.NetworkInfo, AuthnzPairingTokenProvider.PairingTokensData>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombineTriple.TripleValue<AuthnzLocation, AuthnzNetworkInfoProvider.NetworkInfo, AuthnzPairingTokenProvider.PairingTokensData> eventData) {
                        // The requested reason is used once; later emissions on this subscription,
                        // such as a lone location change, pass null and fall back to a computed
                        // reason.
                        AuthenticationUpdateReason localNextAuthenticationReason = nextAuthenticationReason;
                        nextAuthenticationReason = null;

                        AuthnzLocation newLocation = eventData.first();
                        AuthnzNetworkInfoProvider.NetworkInfo newNetworkInfo = eventData.second();
                        AuthnzPairingTokenProvider.PairingTokensData newPairingTokens = eventData.third();

                        // The operator comparison runs before the access network is filled in, and
                        // the reason is computed afterwards, so equality checks see the filled-in
                        // access network rather than null.
                        clearNsiSubscriberIdIfNetworkIdentityChanged(lastNetworkInfo, newNetworkInfo);
                        setNewAccessNetworkIfNull(lastNetworkInfo, newNetworkInfo);
                        AuthenticationUpdateReason actualReason = getActualUpdateReason(localNextAuthenticationReason, lastLocation, lastNetworkInfo, 
                                lastPairingTokens, newLocation, newNetworkInfo, newPairingTokens, initialRefresh);
                        // A computed NETWORK_CHANGED is dropped without updating the last values
                        // when none of the compared network fields differ; any other reason,
                        // including one requested by a refresh, always goes ahead.
                        if (actualReason != AuthenticationUpdateReason.NETWORK_CHANGED || didNetworkReallyChange(lastNetworkInfo, newNetworkInfo)) {
                            // The last values are updated before the asynchronous request starts,
                            // so the next emission is compared against what was just sent.
                            lastLocation = newLocation;
                            lastNetworkInfo = newNetworkInfo;
                            lastPairingTokens = newPairingTokens;
                            createOrUpdateSession(newLocation, newNetworkInfo, newPairingTokens, actualReason, newSubscriptionManager);
                        }
                    }
                }));
            }

            @Override
            public SCRATCHQueueTask.Priority getPriority() {
                return SCRATCHQueueTask.Priority.NORMAL;
            }
        });
    }

    /**
     * Fills a missing access network in place on the emitted object, taking the previous value if
     * there is one, otherwise the default from preferences, and logs an analytics event each time.
     */
    private void setNewAccessNetworkIfNull(AuthnzNetworkInfoProvider.NetworkInfo lastNetworkInfo, AuthnzNetworkInfoProvider.NetworkInfo newNetworkInfo) {
        if (newNetworkInfo.getAccessNetwork() == null) {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.AUTHNZ_UNKNOWN_ACCESS_NETWORK);

            if (lastNetworkInfo != null && lastNetworkInfo.getAccessNetwork() != null) {
                newNetworkInfo.setAccessNetwork(lastNetworkInfo.getAccessNetwork());
            } else {
                newNetworkInfo.setAccessNetwork(applicationPreferences.getChoice(FonseApplicationPreferenceKeys.DEFAULT_ACCESS_NETWORK));
            }
        }
    }

    /**
     * True only when the objects are unequal and at least one of access network, IMSI, mobile
     * operator, network identity or connected state differs under the != operator.
     */
    private boolean didNetworkReallyChange(AuthnzNetworkInfoProvider.NetworkInfo lastNetworkInfo, AuthnzNetworkInfoProvider.NetworkInfo newNetworkInfo) {
        return !newNetworkInfo.equals(lastNetworkInfo) 
                && ((newNetworkInfo.getAccessNetwork() != lastNetworkInfo.getAccessNetwork())
                    || (newNetworkInfo.getImsi() != lastNetworkInfo.getImsi())
                    || (newNetworkInfo.getMobileOperator() != lastNetworkInfo.getMobileOperator())
                    || (newNetworkInfo.getNetworkIdentity() != lastNetworkInfo.getNetworkIdentity())
                    || (newNetworkInfo.isConnected() != lastNetworkInfo.isConnected()));
    }

    /**
     * Clears the cached NSI subscriber id whenever the mobile operator differs, null included; on
     * the very first emission lastNetworkInfo is null, so any non-null operator clears it and
     * forces a fresh fetch.
     */
    private void clearNsiSubscriberIdIfNetworkIdentityChanged(AuthnzNetworkInfoProvider.NetworkInfo lastNetworkInfo, AuthnzNetworkInfoProvider.NetworkInfo newNetworkInfo) {

        String lastMobileOperator = lastNetworkInfo != null ? lastNetworkInfo.getMobileOperator() : null;
        String newMobileOperator = newNetworkInfo != null ? newNetworkInfo.getMobileOperator() : null;
        //reset NSI sub Id if the mobile operator changed
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(lastMobileOperator, newMobileOperator)) {
            authenticationParameters.clearNSISubscriberId();
        }
    }

    /**
     * Later checks override earlier ones, so pairing tokens beat network info, network beats
     * location, and location beats the initial flag; with nothing changed and no initial flag the
     * result is IGNORED. A non-null requested reason overrides all of them. Example: location and
     * network changed, tokens unchanged, reason null, giving NETWORK_CHANGED.
     */
    private AuthenticationUpdateReason getActualUpdateReason(AuthenticationUpdateReason reason,
            AuthnzLocation lastLocation,
            AuthnzNetworkInfoProvider.NetworkInfo lastNetworkInfo,
            AuthnzPairingTokenProvider.PairingTokensData lastPairingTokens,
            AuthnzLocation newLocation,
            AuthnzNetworkInfoProvider.NetworkInfo newNetworkInfo,
            AuthnzPairingTokenProvider.PairingTokensData newPairingTokens,
            boolean initialRefresh) {
        AuthenticationUpdateReason calculatedReason = AuthenticationUpdateReason.IGNORED;
        if (initialRefresh) {
            calculatedReason = AuthenticationUpdateReason.REFRESHED;
        }

        // && binds tighter than ||, so this reads as "non-null and different" or "became null";
        // the two checks below follow the same pattern.
        if (newLocation != null && !newLocation.equals(lastLocation) || newLocation == null && lastLocation != null) {
            calculatedReason = AuthenticationUpdateReason.REFRESHED;
        }

        if (newNetworkInfo != null && !newNetworkInfo.equals(lastNetworkInfo) || newNetworkInfo == null && lastNetworkInfo != null) {
            calculatedReason = AuthenticationUpdateReason.NETWORK_CHANGED;
        }

        if (newPairingTokens != null && !newPairingTokens.equals(lastPairingTokens) || newPairingTokens == null && lastPairingTokens != null) {
            calculatedReason = AuthenticationUpdateReason.PAIRED_STB_AVAILABILITY_CHANGED;
        }
        return reason == null ? calculatedReason : reason;
    }

    /**
     * Stores the location and refreshes the context before any network call, then picks the
     * subscriber-id source: a fetch when the cached NSI id is expired, the cached NSI id
     * otherwise, or the IMSI when NSI is not used.
     */
    private void createOrUpdateSession(AuthnzLocation location, AuthnzNetworkInfoProvider.NetworkInfo networkInfo,
            AuthnzPairingTokenProvider.PairingTokensData pairingTokens, AuthenticationUpdateReason reason, SCRATCHSubscriptionManager subscriptionManager) {
        authenticationParameters.setLocation(location);
        contextProvider.updateContext(authenticationParameters);
        
        if (shouldUseNSIForSubscriberId) {
            if (authenticationParameters.isNsiSubscriberIdExpired()) {
                executeSessionOperationAfterNSIFetchOperation(location, networkInfo, pairingTokens, reason, subscriptionManager); 
            } else {
                executeSessionOperation(authenticationParameters.getNSISubscriberId(), location, networkInfo, pairingTokens, reason, subscriptionManager);
            }
        } else {
            executeSessionOperation(networkInfo.getImsi(), location, networkInfo, pairingTokens, reason, subscriptionManager);
        }
    }

    private void executeSessionOperationAfterNSIFetchOperation(final AuthnzLocation location, final AuthnzNetworkInfoProvider.NetworkInfo networkInfo, final AuthnzPairingTokenProvider.PairingTokensData pairingTokens, 
            final AuthenticationUpdateReason reason, final SCRATCHSubscriptionManager subscriptionManager) {
        // The NSI fetch runs only for operators listed in preferences; any other operator clears
        // the cached id and goes straight to the session call without a subscriber id.
        if (isNetworkOnAuthorizedMobileOperator(networkInfo)) {
            SCRATCHOperation<NSIId> bmSubIdOperation = fonseNSIConnector.createGetSubIdOperation();
            // The operation and its finish subscription both go into the manager, so a newer
            // refresh cancels them together; subscribing before start keeps the finish event from
            // being missed.
            subscriptionManager.add(bmSubIdOperation);
            subscriptionManager.add(bmSubIdOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<NSIId>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token nsiIdOperationToken, SCRATCHOperationResult<NSIId> nsiIdOperationResult) {
                    handleNSIFetchResult(nsiIdOperationResult, location, networkInfo, pairingTokens, reason, subscriptionManager);
                }
            }));
            bmSubIdOperation.start();
        } else {
            authenticationParameters.clearNSISubscriberId();
            executeSessionOperation(null, location, networkInfo, pairingTokens, reason, subscriptionManager);
        }
    }

    private boolean isNetworkOnAuthorizedMobileOperator(AuthnzNetworkInfoProvider.NetworkInfo networkInfo) {
        // The list is read from preferences and split on commas on every call, with no trimming,
        // so entries must match the operator string exactly; a null operator never matches because
        // split yields no null entries.
        return authorizedOperator().contains(networkInfo.getMobileOperator());
    }

    private void handleNSIFetchResult(SCRATCHOperationResult<NSIId> nsiIdOperationResult, AuthnzLocation location, AuthnzNetworkInfoProvider.NetworkInfo networkInfo, 
            AuthnzPairingTokenProvider.PairingTokensData pairingTokens, AuthenticationUpdateReason reason, final SCRATCHSubscriptionManager subscriptionManager) {
        // A cancelled fetch ends the chain here, with no session call and no refresh timer.
        if (!nsiIdOperationResult.isCancelled()) {
            String subscriberId;
            if (nsiIdOperationResult.isSuccess()) {
                subscriberId = nsiIdOperationResult.getSuccessValue().getSubscriberId();
                authenticationParameters.setNSISubscriberId(subscriberId);
            } else {
                subscriberId = null;
                authenticationParameters.clearNSISubscriberId();
            }
            executeSessionOperation(subscriberId, location, networkInfo, pairingTokens, reason, subscriptionManager);
        }
    }

    private void executeSessionOperation(String subscriberId, final AuthnzLocation location, AuthnzNetworkInfoProvider.NetworkInfo networkInfo, 
            AuthnzPairingTokenProvider.PairingTokensData pairingTokens, final AuthenticationUpdateReason reason, final SCRATCHSubscriptionManager subscriptionManager) {
        SCRATCHOperation<AuthnzSession> createOrUpdateSessionOperation = createAuthnzCreateUpdateSessionOperation(subscriberId, location, networkInfo, pairingTokens);
        // Same pattern as the NSI fetch: register the operation and its finish subscription in the
        // chain's manager, then start it.
        subscriptionManager.add(createOrUpdateSessionOperation);
        subscriptionManager.add(createOrUpdateSessionOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<AuthnzSession>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token updateSessionToken, SCRATCHOperationResult<AuthnzSession> createUpdateSessionOperationResult) {
                handleCreateUpdateSessionResult(location, createUpdateSessionOperationResult, reason, subscriptionManager);
            }
        }));
        createOrUpdateSessionOperation.start();
    }

    private SCRATCHOperation<AuthnzSession> createAuthnzCreateUpdateSessionOperation(String subscriberId, AuthnzLocation location,
            AuthnzNetworkInfoProvider.NetworkInfo networkInfo, AuthnzPairingTokenProvider.PairingTokensData pairingTokens) {
        AuthnzCreateUpdateSessionParametersImpl createAuthnzCreateUpdateSessionOperationParameters = createAuthnzCreateUpdateSessionOperationParameters(location, networkInfo, pairingTokens, subscriberId);
        SCRATCHOperation<AuthnzSession> operation;
        // A new session is created when none is stored or the stored one has expired; otherwise
        // the stored session's cToken is used to update it.
        if (shouldCreateNewSession(authenticationParameters.getSession())) {
            operation = authnzV3Connector.createSession(createAuthnzCreateUpdateSessionOperationParameters);
        } else {
            operation = authnzV3Connector.updateSession(createAuthnzCreateUpdateSessionOperationParameters, authenticationParameters.getSession().getCToken());
        }
        // Each operation gets a new error-handling strategy instance before it is returned and
        // started.
        operation.setErrorHandlingStrategy(NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew());
        return operation;
    }

    private boolean shouldCreateNewSession(FonseV3AuthenticationSession session) {
        return session == null || session.isExpired();
    }

    private void handleCreateUpdateSessionResult(final AuthnzLocation originalLocation, SCRATCHOperationResult<AuthnzSession> createUpdateSessionOperationResult, 
            AuthenticationUpdateReason reason, SCRATCHSubscriptionManager subscriptionManager) {
        // Cancelled results do nothing, so a superseded chain neither reports nor schedules a
        // refresh.
        if (!createUpdateSessionOperationResult.isCancelled()) {
            if (createUpdateSessionOperationResult.isSuccess()) {

                AuthnzSession authnzSession = createUpdateSessionOperationResult.getSuccessValue();
                // The server time string is stored before the session is built and before the new
                // time provider is published, so both see the new offset.
                authenticationParameters.setServerTimeString(authnzSession.getServerTimeString());
                AuthnzLocationImpl authnzLocation = mergeDeviceLocationFieldsWithAuthnzSessionLocation(originalLocation,
                                authnzSession.getLocation());
                location.notifyEventIfChanged(authnzLocation);
                // After notifyEventIfChanged the observable holds either the new merged location
                // or an equal earlier one, and the next emission is compared against that
                // server-merged value instead of the raw device location.
                lastLocation = location.getLastResult();
                
                // The reason is adjusted before the session is built and reported, so the listener
                // sees BUP_CREDENTIALS_REMOVED or SSO_TOKEN_PROVIDED where those apply.
                AuthenticationUpdateReason adjustedReason = storeCredentialsIfValidAndAdjustReason(reason, authnzSession);
                FonseV3AuthenticationSession fonseSession = new FonseV3AuthenticationSession(authnzSession, applicationPreferences,
                        authenticationParameters.getFeaturesAvailabilityPerTvAccount(authnzSession),
                        applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.FEATURES_CHECK_UNSUPPORTED_PLATFORM_FLAG));
                authenticationParameters.setSession(fonseSession);
                contextProvider.updateContext(authenticationParameters);
                notifyAuthenticationSuccess(fonseSession, adjustedReason);
                notifyServerTimeChange(authenticationParameters);
            } else {
                // On failure the listener gets a generic error and the stored session is dropped,
                // so the next attempt creates a new session and the refresh timer falls back to
                // the five-minute default.
                listener.authenticationError(AuthenticationErrorCode.UNKNOWN_ERROR);
                deletedSavedSession();
            }
            // Runs on both success and failure, so a non-cancelled result always schedules the
            // next refresh on this chain's manager.
            startRefreshTask(subscriptionManager);
        }
    }

    private AuthnzLocationImpl mergeDeviceLocationFieldsWithAuthnzSessionLocation(final AuthnzLocation originalLocation,
            AuthnzLocation authnzSessionLocationResponse) {
        // Uses the location returned by the session, keeping the device's location service flag and timestamp.
        // Without a session location, an empty location with the service disabled is used.
        AuthnzLocationImpl authnzLocation;
        if (authnzSessionLocationResponse != null) {
            authnzLocation = new AuthnzLocationImpl(authnzSessionLocationResponse);
            authnzLocation.setIsLocationServiceEnabled(originalLocation.isLocationServiceEnabled());
            authnzLocation.setTimestamp(originalLocation.getTimestamp());
        } else {
            authnzLocation = new AuthnzLocationImpl();
            authnzLocation.setIsLocationServiceEnabled(false);
            authnzLocation.setTimestamp(new Date());
        }
        return authnzLocation;
    }

    /**
     * With BUP_CREDENTIALS_SET and a blank returned token, the reason becomes
     * BUP_CREDENTIALS_REMOVED, username and password are cleared and the stored credentials token
     * is left as it was. In every other case a pending SSO flag turns the reason into
     * SSO_TOKEN_PROVIDED once, and the returned token, blank or not, replaces the stored one.
     */
    private AuthenticationUpdateReason storeCredentialsIfValidAndAdjustReason(AuthenticationUpdateReason reason, AuthnzSession authnzSession) {
        if (reason == AuthenticationUpdateReason.BUP_CREDENTIALS_SET && StringUtils.isBlank(authnzSession.getCredentialsToken())) { //a blank credentialsToken means the credentials were not accepted
            reason = AuthenticationUpdateReason.BUP_CREDENTIALS_REMOVED;
            authenticationParameters.setUsername(null);
            authenticationParameters.setPassword(null);
        } else {
            if (autoSelectTVAccountOnSSOTokenProvided) {
                autoSelectTVAccountOnSSOTokenProvided = false;
                reason = AuthenticationUpdateReason.SSO_TOKEN_PROVIDED;
            }
            authenticationParameters.setCredentialsToken(authnzSession.getCredentialsToken());
        }
        return reason;
    }

    private void deletedSavedSession() {
        authenticationParameters.setSession(null);
    }

    private void startRefreshTask(final SCRATCHSubscriptionManager subscriptionManager) {
        // Queued behind any pending refresh task and reading the session only when it runs, so the
        // delay comes from the latest stored session.
        synchronizationQueue.add(new SCRATCHQueueTask() {
            @Override
            public void run() {
                FonseV3AuthenticationSession session = authenticationParameters.getSession();
                long mustRefreshInMillis;
                if (session != null) {
                    // Without a session only the failure path can reach this, and then the
                    // five-minute default applies.
                    mustRefreshInMillis = session.getMustRefreshInMillis();
                } else {
                    mustRefreshInMillis = DEFAULT_REFRESH_AFTER_ERROR_IN_MILLIS;
                }
                SCRATCHTimer refreshTimer = timerFactory.createNew();
                SCRATCHTimerCallback timerCallback = new SCRATCHTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        // A timer refresh is not initial, so with unchanged inputs it relies on
                        // the REFRESHED reason passed here rather than a computed one.
                        refreshSession(AuthenticationUpdateReason.REFRESHED, false);
                    }
                };
                // An overdue refresh time is clamped to zero, so the refresh is scheduled
                // immediately instead of passing a negative delay to the timer.
                if (mustRefreshInMillis < 0) {
                    mustRefreshInMillis = 0;
                }
                refreshTimer.schedule(timerCallback, mustRefreshInMillis);
                // Added to the chain's manager so that a newer refresh or cancelRefreshSession
                // cancels this timer too.
                subscriptionManager.add(refreshTimer);
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }
        });
    }

    private void notifyAuthenticationSuccess(AuthenticationSession session, AuthenticationUpdateReason updateReason) {
        listener.authenticationSuccess(updateReason, session);
    }

    @Override
    public boolean willReAuthenticateOnWebServiceErrorOccurred(String cToken, String errorBody) {
        boolean reAuthenticationNeeded = shouldReAuthenticateForErrorCode(errorBody);
        if (reAuthenticationNeeded) {
            refreshSession(AuthenticationUpdateReason.REFRESHED, false);
        }
        return reAuthenticationNeeded;
    }

    private boolean shouldReAuthenticateForErrorCode(String errorBody) {
        // Plain substring matching on the raw body; a null body never triggers re-authentication.
        return errorBody != null && (errorBody.contains("EXPIRED_CTOKEN") || errorBody.contains("PVR_BACKEND_INTERACTION_ERROR") || errorBody.contains("PLAYBACK_MDSTOKEN_NOT_PROVIDED_ERROR") || errorBody.contains("INVALID_CTOKEN"));
    }

    @Override
    public boolean willReAuthenticateOnCTokenExpired(String cToken, Date expiration) {
        // Expired when the expiration is at or before server-adjusted now. Example: offset +30000
        // ms and expiration 20000 ms after the device time gives compareTo at most 0, so a refresh
        // is queued.
        boolean expired = expiration.compareTo(serverTimeObservable.getLastResult().now()) <= 0;
        if (expired) {
            refreshSession(AuthenticationUpdateReason.REFRESHED, false);
        }
        return expired;
    }

    private List<String> authorizedOperator() {
        // The preference value is split afresh on each call, so changes take effect on the next
        // check.
        return Arrays.asList(applicationPreferences.getString(FonseApplicationPreferenceKeys.SDK_AUTHORIZED_OPERATORS).split(","));
    }

    @Override
    public Map<String, Object> getContextForTvAccountId(String tvAccountId) {
        // Passes the currently stored session, which may be null after a failed request or a
        // purge.
        return contextProvider.getContextForTvAccountId(tvAccountId, authenticationParameters.getSession());
    }

    /**
     * Server clock derived from the device clock plus the stored offset, read at each call; an
     * offset of -2000 makes now() two seconds behind the device.
     */
    private final class ServerTimeDateProvider implements SCRATCHDateProvider {
        private final AuthenticationParameters authenticationParameters;

        ServerTimeDateProvider(AuthenticationParameters authenticationParameters) {
            this.authenticationParameters = authenticationParameters;
        }

        @Override
        public Date now() {
            return new Date(System.currentTimeMillis() + authenticationParameters.getMilliDifferenceWithServerTime());
        }
    }

    /**
     * Plain device clock, published until the constructor replaces it with the server-time
     * provider.
     */
    private class DeviceTimeDateProvider implements SCRATCHDateProvider {
        @Override
        public Date now() {
            return new Date();
        }
    }

    /**
     * Assembles one request from credentials, client and device data, network data, the subscriber
     * id, location, pairing tokens and the SSO token.
     */
    private AuthnzCreateUpdateSessionParametersImpl createAuthnzCreateUpdateSessionOperationParameters(AuthnzLocation location,
            AuthnzNetworkInfoProvider.NetworkInfo networkInfo, AuthnzPairingTokenProvider.PairingTokensData pairingTokens, String subscriberId) {

        AuthnzCreateUpdateSessionParametersImpl authnzCreateUpdateSessionParameters = new AuthnzCreateUpdateSessionParametersImpl();

        setBupParameters(authnzCreateUpdateSessionParameters, authenticationParameters.getUsername(),
                        authenticationParameters.getPassword(), authenticationParameters.getCredentialsToken());
        setGlobalParameters(authnzCreateUpdateSessionParameters, clientVersion, organization, deviceInfo);
        authnzCreateUpdateSessionParameters.setAccessNetwork(networkInfo.getAccessNetwork());
        authnzCreateUpdateSessionParameters.setMobileOperator(networkInfo.getMobileOperator());

        // The subscriber id goes into the bmSubId field in NSI mode and into the imsi field
        // otherwise; operators not on the authorized list send neither, even when an id is known.
        if (isNetworkOnAuthorizedMobileOperator(networkInfo)) {
            if (shouldUseNSIForSubscriberId) {
                authnzCreateUpdateSessionParameters.setBmSubId(subscriberId);
            } else {
                authnzCreateUpdateSessionParameters.setImsi(subscriberId);
            }
        }
        
        authnzCreateUpdateSessionParameters.setLocation(location);
        // Requires a non-null pairing-token object, since its tokens are read without a check.
        authnzCreateUpdateSessionParameters.setPairingAuthTokens(pairingTokens.tokens());
        if (SCRATCHStringUtils.isNotEmpty(ssoToken)) {
            authnzCreateUpdateSessionParameters.setSsoToken(ssoToken);
        }
        return authnzCreateUpdateSessionParameters;
    }

    private void setGlobalParameters(
            AuthnzCreateUpdateSessionParametersImpl authnzCreateUpdateSessionParameters, String clientVersion,
            AuthnzCreateUpdateSessionParameters.Organization organization, AuthnzDevice deviceInfo) {
        // Wi-Fi and mobile authentication are requested on every request.
        authnzCreateUpdateSessionParameters.setUseWifiAuth(true);
        authnzCreateUpdateSessionParameters.setUseMobileAuth(true);
        authnzCreateUpdateSessionParameters.setOrganization(organization);

        setDevice(authnzCreateUpdateSessionParameters, deviceInfo);
        setClient(authnzCreateUpdateSessionParameters, clientVersion);
    }

    private void setClient(AuthnzCreateUpdateSessionParametersImpl authnzCreateUpdateSessionParameters, String clientVersion) {
        // Client info combines the version passed in with the name stored at construction.
        AuthnzClientInfoImpl.Builder builder = new AuthnzClientInfoImpl.Builder();
        builder.version(clientVersion).name(clientName);
        authnzCreateUpdateSessionParameters.setClient(builder.build());
    }

    private void setDevice(AuthnzCreateUpdateSessionParametersImpl authnzCreateUpdateSessionParameters, AuthnzDevice deviceInfo) {
        // The language is read from preferences each time a request is built, so a language change
        // applies to the next request.
        AuthnzDeviceImpl.Builder builder = new AuthnzDeviceImpl.Builder();
        builder.version(deviceInfo.getVersion()).platform(deviceInfo.getPlatform()).name(deviceInfo.getName())
                        .model(deviceInfo.getModel())
                        .additionalInformations(deviceInfo.getAdditionalInformations())
                        .language(applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_LANGUAGE_CODE_ISO639_1));

        authnzCreateUpdateSessionParameters.setDevice(builder.build());
    }

    private void setBupParameters(AuthnzCreateUpdateSessionParametersImpl authnzCreateUpdateSessionParameters, String username,
            String password, String credentialsToken) {

        // Username with password wins; otherwise a non-blank credentials token is sent along with
        // the username, which may be null. When neither holds, no credentials are sent. Example:
        // blank password with a stored token sends the token.
        if (StringUtils.isNotBlank(password) && StringUtils.isNotBlank(username)) {
            authnzCreateUpdateSessionParameters.setPassword(password);
            authnzCreateUpdateSessionParameters.setUsername(username);
        } else if (StringUtils.isNotBlank(credentialsToken)) {
            authnzCreateUpdateSessionParameters.setCredentialsToken(credentialsToken);
            authnzCreateUpdateSessionParameters.setUsername(username);
        }
    }
}
