/*
 * Keeps a companion app's authorization session with the backend up to date by creating or
 * updating it whenever the network, location, paired set-top-box tokens or BUP credentials change,
 * and on a revalidation timer. Every request runs on one scheduled executor thread: public entry
 * points and listener callbacks go through the synchronized tryAuthentication, which throttles,
 * queues or schedules authenticate. authenticate builds fresh credentials from the monitors,
 * chooses between create and update, stores the session and credentials through the
 * StreamProvider, reschedules itself, and reports to the listener through BackgroundCallbacks.
 * Nothing is sent until resume clears the paused flag, and pause cancels the pending timers again.
 */
package com.evtara.cts.iptv.companion.sdk.auth.impl;

import android.os.Build;

import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;
import com.evtara.cts.iptv.companion.sdk.auth.PairingAuthStbListener;
import com.evtara.cts.iptv.companion.sdk.auth.client.AuthnzClient;
import com.evtara.cts.iptv.companion.sdk.auth.client.AuthnzException;
import com.evtara.cts.iptv.companion.sdk.auth.client.AuthnzResponseException;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AccessNetwork;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSession;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthNzSessionCredentials;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzAccount;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzDevice;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzLocation;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzWarning;
import com.evtara.cts.iptv.companion.sdk.auth.client.model.CompanionError;
import com.evtara.cts.iptv.companion.sdk.location.LocationChangedListener;
import com.evtara.cts.iptv.companion.sdk.location.LocationMonitor;
import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.evtara.cts.iptv.companion.sdk.stb.PairedSTB;
import com.evtara.cts.iptv.companion.sdk.stb.impl.STBManagerImpl;
import com.evtara.cts.iptv.companion.sdk.util.BackgroundCallbacks;
import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the AuthenticationManager and also registers itself as the pairing, location and
 * connectivity listener, so events from all three feed the same request pipeline.
 */
public class AuthenticationManagerImpl implements AuthenticationManager,
        PairingAuthStbListener.PairingAuthStateChangeListener , LocationChangedListener , ConnectivityMonitor.ConnectivityStateListener {

    /**
     * Credentials last sent to (or loaded for) the backend; requestNeeded compares a freshly built
     * copy against these to decide whether an update call is worth making.
     */
    protected AuthNzSessionCredentials credentials;
    /**
     * Current backend session, restored from session.dat and replaced after each successful
     * request; null until one exists.
     */
    protected AuthNzSession session;
    private AuthnzClient authnzClient;
    private AuthenticationListener listener;
    private ScheduledExecutorService executor;
    private ConnectivityMonitor connectivityMonitor;
    private BackgroundCallbacks callbacks;
    /**
     * True from the moment a request is scheduled until authenticate's finally block finds the
     * pending queue empty; while set, new reasons are queued instead of scheduled.
     */
    protected boolean authenticating = false;
    private String networkIdentity;
    /**
     * Timer that fires a revalidation when the account retention period ends, so retention-based
     * token resets in updateCredentials take effect.
     */
    protected ScheduledFuture<?> retentionExceededTask;
    /**
     * Default of one minute in milliseconds; the constructor always overwrites it.
     */
    protected long retentionPeriod = 1 * 60 * 1000;
    /**
     * Forces requestNeeded to report a change once; reset after each authenticate run that reaches
     * the send step.
     */
    protected boolean credentialsManuallyChanged = false;
    /**
     * Delay in seconds applied to the first scheduled request after construction or resume.
     */
    protected int firstLaunchDelay = 2;
    /**
     * Reasons that arrived while a request was running; authenticate drains them one at a time in
     * its finally block.
     */
    private Queue<AuthenticationReason> authenticationsPending = new ConcurrentLinkedQueue<AuthenticationReason>();
    private List<String> authorizedMobileOperators;
    private AuthnzDevice device;
    /**
     * Pending revalidation run; replaced each time scheduleSessionUpdate is called.
     */
    protected ScheduledFuture<SessionUpdateTask> sessionUpdateTask;
    /**
     * Starts true, so no request is sent until resume is called.
     */
    private boolean paused = true;
    private boolean rememberBup;
    private boolean wifiAuthenticationEnabled;
    private PairingAuthStbListener pairingAuthStbListener;
    private DebugLogger logger;
    private StreamProvider streamProvider;
    private SimOperatorProvider simOperatorProvider;
    private String clientVersion;
    private String udid;
    private Map<String, Object> contextMap;
    protected boolean firstLaunch;
    /**
     * Milliseconds from a failed request within which the current session is forced to expire.
     */
    protected long failedSessionLimit;
    /**
     * Epoch time at which retention ends; zero initially, so retention counts as exceeded until
     * configureRetention sets it.
     */
    private long accountRetentionTimestamp;
    /**
     * Holds, per sent request, the time at which it leaves the throttle window (send time plus
     * requestThrottleWindow), in insertion order.
     */
    protected Queue<Long> requestExecutions;
    private LocationMonitor locationMonitor;
    protected long requestThrottleWindow;
    protected int requestThrottleLimit;
    /**
     * Set when a paired STB's token is removed, so the next requestNeeded check triggers an update
     * even if nothing else changed.
     */
    private boolean stbDeleted;

    /**
     * Wires the collaborators, registers this object as a listener, and rebuilds state from disk
     * before any request can run.
     */
    public AuthenticationManagerImpl(AuthnzClient authnzClient,
                                     BackgroundCallbacks callbacks, ConnectivityMonitor connectivityMonitor,
                                     LocationMonitor locationMonitor, long retentionPeriod,
                                     List<String> authorizedMobileOperators, long requestThrottleWindow,
                                     int requestThrottleLimit, long failedSessionLimit, String udid, String appVersion,
                                     PairingAuthStbListener pairingAuthStbListener, boolean blockRootPlayback,
                                     String platform, DebugLogger logger, StreamProvider streamProvider,
                                     SimOperatorProvider simOperatorProvider, String clientVersion,
                                     boolean useWifiAutoLogon, String organization) {

        this.wifiAuthenticationEnabled = useWifiAutoLogon;
        this.pairingAuthStbListener = pairingAuthStbListener;
        this.logger = logger;
        this.streamProvider = streamProvider;
        this.simOperatorProvider = simOperatorProvider;
        this.pairingAuthStbListener.setStateListener(this);
        this.udid = udid;
        this.contextMap = new HashMap<String, Object>();
        this.firstLaunch = true;
        this.failedSessionLimit = failedSessionLimit;
        this.requestExecutions = new ConcurrentLinkedQueue<Long>();
        this.locationMonitor = locationMonitor;
        this.locationMonitor.addLocationChangedListener(this);
        this.requestThrottleWindow = requestThrottleWindow;
        this.requestThrottleLimit = requestThrottleLimit;
        this.authnzClient = authnzClient;
        // Default credentials: no pairing tokens, mobile auto-logon on, Wi-Fi auto-logon from the
        // caller's flag; loadCredentials may override these.
        this.credentials = new AuthNzSessionCredentials();
        this.credentials.setPairingAuthTokens(new String[0]);
        this.credentials.setUseMobileAuth(true);
        this.credentials.setUseWifiAuth(wifiAuthenticationEnabled);
        this.credentials.setPlatform(platform);
        this.credentials.setOrganization(organization);
        this.rememberBup = false;
        this.session = null;
        this.listener = null;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.authnzClient = authnzClient;
        this.callbacks = callbacks;
        this.connectivityMonitor = connectivityMonitor;
        connectivityMonitor.addConnectivityStateListener(this);
        this.retentionPeriod = retentionPeriod;
        this.authorizedMobileOperators = authorizedMobileOperators;

        // Credentials must load before the session, because loadSession drops BUP-only accounts
        // when no encrypted BUP credentials were restored.
        loadCredentials();
        loadSession();
        // Seeds the location monitor with the stored location so it has a value before a fresh fix
        // arrives.
        if (this.credentials.getLocation() != null) {
            locationMonitor.setLastKnownLocation(this.credentials.getLocation());
        }

        // Device description sent with every request; both the model and the third field take
        // Build.MODEL.
        device = new AuthnzDevice("android", Build.VERSION.RELEASE, Build.MODEL, Build.MODEL);
        // The extra marker is attached only when the caller asked to block playback on rooted
        // devices and the root check passes.
        if (blockRootPlayback && isRooted()) {
            device.addAdditionalInformations("r_a");
        }

        // An explicit client version takes priority; otherwise the app version is reported.
        if (clientVersion != null) {
            this.clientVersion = clientVersion;
        } else {
            this.clientVersion = appVersion;
        }
        this.credentials.setClientVersion(this.clientVersion);

        // Fills the context map from the restored session, if any, now that the client version is
        // known.
        updateContext();
        Gson gson = new Gson();

        logger.debug("AuthenticationManager", "################################################################# Loaded session\n" + gson.toJson(session));
        logger.debug("AuthenticationManager", "################################################################# Loaded credentials\n" + gson.toJson(credentials));

    }

    /**
     * Counts two signals: an "su" binary in any of the listed directories, and build tags lacking
     * "release-keys". The device is treated as rooted only when both are present, since the result
     * is rootWarningCount >= 2.
     */
    private static boolean isRooted() {
        String binaryName = "su";
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        boolean result = false;
        int rootWarningCount = 0;

        // Every path is checked; the OR keeps the flag set once any file is found.
        for (String place : places) {
            result |= new File(place + binaryName).exists();
        }

        if (result) rootWarningCount++;

        if (!Build.TAGS.contains("release-keys")) rootWarningCount++;

        return !(rootWarningCount < 2);
    }

    /**
     * Stops both timers: the revalidation task is cancelled with interruption, the retention task
     * without, and the paused flag makes any request already queued on the executor return without
     * sending.
     */
    @Override
	public void pause() {
        if (sessionUpdateTask != null) {
            sessionUpdateTask.cancel(true);
            sessionUpdateTask = null;
        }
        if (retentionExceededTask != null) {
            retentionExceededTask.cancel(false);
            retentionExceededTask = null;
        }
        paused = true;
    }

    /**
     * Clears the paused and authenticating flags and re-arms the first-launch delay before asking
     * for an initial authentication.
     */
    @Override
	public void resume() {
        this.paused = false;
        this.firstLaunch = true;
        this.authenticating = false;

        // if session is still valid, use it
        if (session != null && session.getExpiration() != null && session.getExpiration().getTime() > System.currentTimeMillis()) {
            configureRetention();
            scheduleSessionUpdate();
        }

        // Runs even when the stored session is still valid; requestNeeded then decides whether an
        // update call is actually sent.
        tryAuthentication(AuthenticationReason.AuthenticationReasonInitialRequest);
    }

    /**
     * Reads stored credentials written by writeCredentials; a missing file keeps the constructor
     * defaults.
     */
    private void loadCredentials() {
        FileInputStream fis = null;
        try {
            fis = streamProvider.openFileInput("bellcacredentials.dat");
            Gson gson = new Gson();
            StoredCredentials storedCredentials = gson.fromJson(new InputStreamReader(fis), StoredCredentials.class);

            // Gson returns null for an empty file, in which case nothing is applied.
            if (storedCredentials != null) {
                credentials.setBupUser(storedCredentials.username);
                credentials.setBupEncrypted(storedCredentials.encryptedCredentials);

                // A missing remember flag is read as false.
                rememberBup =     storedCredentials.remember == null    ? false : storedCredentials.remember.booleanValue();
                // A missing mobile auto-logon flag defaults to true, matching the constructor
                // default.
                if (storedCredentials.mobileAutologon != null) {
                    credentials.setUseMobileAuth(storedCredentials.mobileAutologon);
                } else {
                    credentials.setUseMobileAuth(true);
                }
                // The Wi-Fi flag is taken from the constructor setting, not from the stored
                // wifiAutologon value.
                this.credentials.setUseWifiAuth(wifiAuthenticationEnabled);
                credentials.setLocation(storedCredentials.location);
                logger.debug("AuthenticationManager", "Loaded " + credentials);
            }
        } catch (FileNotFoundException e) {
            logger.debug("AuthenticationManager", "No saved credentials");
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Closes a stream and ignores close errors, so callers can use it in finally blocks without
     * another try.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing more can be done here
            }
        }
    }

    /**
     * Stores the whole session as JSON in session.dat; a write error is logged and the in-memory
     * session is kept.
     */
    private void writeSession() {
        FileOutputStream fos = null;
        try {
            fos = streamProvider.openFileOutput("session.dat", streamProvider.getPrivateMode());
            Gson gson = new Gson();
            fos.write(gson.toJson(session).getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            logger.error("AuthenticationManager", "Can't save session", e);

        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Restores the session from session.dat; any exception, including a missing file, leaves
     * session null.
     */
    private void loadSession() {
        FileInputStream fis = null;
        try {

            fis = streamProvider.openFileInput("session.dat");
            Gson gson = new Gson();
            session = gson.fromJson(new InputStreamReader(fis), AuthNzSession.class);

            // Rebuilds the account list, keeping every account except those whose only auth method
            // is BUP.
            ArrayList<AuthnzAccount> newAccounts = new ArrayList<AuthnzAccount>();
            // Filtering happens only when no encrypted BUP credentials were restored, because such
            // accounts could not be revalidated.
            if (credentials.getBupEncrypted() == null) {
                for (AuthnzAccount account : session.getTvAccounts()) {
                    if (account.getAuthMethods().size() == 1 && account.getAuthMethods().get(0) == AuthnzAccount.AuthMethod.BUP) {
                        logger.debug("AuthenticationManager", "will remove account " + account.getId());
                    } else {
                        newAccounts.add(account);
                    }
                }
                session.setTvAccounts(newAccounts.toArray(new AuthnzAccount[newAccounts.size()]));
            }
        } catch (Exception e) {
            // a missing or unreadable session file is ignored
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Persists the BUP user, remember flag, auto-logon flags and location; the encrypted BUP
     * credentials are written only when rememberBup is true.
     */
    private void writeCredentials() {
        FileOutputStream fos = null;
        try {
            StoredCredentials storedCredentials = new StoredCredentials();

            storedCredentials.username = credentials.getBupUser();
            storedCredentials.remember = rememberBup;

            if (rememberBup) {
                storedCredentials.encryptedCredentials = credentials.getBupEncrypted();
            }

            storedCredentials.mobileAutologon = credentials.isUseMobileAuth();
            storedCredentials.wifiAutologon = credentials.isUseWifiAuth();
            storedCredentials.location = credentials.getLocation();

            fos = streamProvider.openFileOutput("bellcacredentials.dat", streamProvider.getPrivateMode());
            Gson gson = new Gson();
            fos.write(gson.toJson(storedCredentials).getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            logger.warn("AuthenticationManager", "Error saving credentials", e);
        } finally {
            closeQuietly(fos);
        }
    }

    @Override
    public AuthNzSession getAuthNzSession() {
        return this.session;
    }

    /**
     * Performs one request on the executor thread. A new session is created when none exists, it
     * has no expiration, or it has expired; otherwise an update is sent only when requestNeeded
     * reports a change. On success, expiry and revalidation times are set, the session and
     * credentials are stored, and the listener is told; on failure the session lifetime is capped.
     * Either way the finally block runs the next queued reason.
     */
    private void authenticate(AuthenticationReason reason) {
        if (!paused) {
            try {
                boolean workRequired = false;
                // An expired session cannot be updated, so it is flagged for a fresh create.
                if (this.session != null && this.session.getExpiration() != null && this.session.getExpiration().getTime() < System.currentTimeMillis()) {
                    workRequired = true;
                }

                // Fresh credentials are built before the branch so both the create and update
                // paths send the current network, tokens and location.
                AuthNzSessionCredentials localCredentials = updateCredentials();
                if (workRequired || this.session == null || this.session.getExpiration() == null) {
                    this.credentials = localCredentials;
                    logger.info("AuthenticationManager", "Creating session with: " + this.credentials);
                    // Each backend call records its throttle-window expiry so requestCount can see
                    // it.
                    requestExecutions.add(System.currentTimeMillis() + requestThrottleWindow);
                    this.session = this.authnzClient.createSession(this.credentials, reason != null ? reason.name() : "NULL reason");
                } else if (requestNeeded(localCredentials)) {
                    this.credentials = localCredentials;
                    try {
                        logger.info("AuthenticationManager", "Updating session with: " + this.credentials);
                        requestExecutions.add(System.currentTimeMillis() + requestThrottleWindow);
                        this.session = this.authnzClient.updateSession(this.credentials, this.session.getCtoken(), reason != null ? reason.name() : "NULL reason");
                    } catch (AuthnzResponseException e) {
                        // These three codes mean the server no longer accepts the token, so the
                        // same credentials are retried as a new session; any other error code goes
                        // to the outer handler.
                        if (e.getError().getCode().equals("INVALID_SESSION") || e.getError().getCode().equals("EXPIRED_CTOKEN") || e.getError().getCode().equals("INVALID_CTOKEN")) {
                            logger.warn("AuthenticationManager", "Session was invalid, creating new session with: " + this.credentials);
                            requestExecutions.add(System.currentTimeMillis() + requestThrottleWindow);
                            this.session = this.authnzClient.createSession(this.credentials, reason != null ? reason.name() : "NULL reason");
                        } else {
                            throw e;
                        }
                    }
                }
                // The manual-change flag is cleared even when no request was sent, since the check
                // in requestNeeded already consumed it.
                credentialsManuallyChanged = false;

                // Guards against the client returning null so the listener receives a failure
                // instead of an NPE later.
                if (this.session == null) {
                    throw new AuthnzException("No session created");
                }

                long currentTime = System.currentTimeMillis();
                // Short sessions get a longer local expiry: with expiresIn 30 the expiration is
                // now+60s and revalidation now+30s. Longer ones expire on time and revalidate
                // halfway: with expiresIn 3600 the expiration is now+3600s and revalidation
                // now+1800s.
                if (this.session.getExpiresIn() <= 60) {
                    this.session.setExpiration(new Date(this.session.getExpiresIn() * 1000 * 2 + currentTime));
                    this.session.setRevalidation(new Date(this.session.getExpiresIn() * 1000 + currentTime));
                } else {
                    this.session.setExpiration(new Date(this.session.getExpiresIn() * 1000 + currentTime));
                    this.session.setRevalidation(new Date(this.session.getExpiresIn() / 2 * 1000 + currentTime));
                }
                writeSession();
                scheduleSessionUpdate();

                updateContext();
                Gson gson = new Gson();

                logger.debug("AuthenticationManager", "################################################################# Updated session\n" + gson.toJson(session));
                logger.debug("AuthenticationManager", "################################################################# Current credentials\n" + gson.toJson(credentials));

                // Takes the encrypted BUP credentials returned by the backend so later requests
                // and writeCredentials use them.
                if (this.session.getBupEncrypted() != null) {
                    this.credentials.setBupEncrypted(this.session.getBupEncrypted());
                }

                // Any of these BUP-related warnings wipes the stored password data and turns off
                // remembering, so the bad credentials are not resent or saved.
                for (AuthnzWarning warning : this.session.getWarnings()) {
                    switch (warning) {
                        case ALL_ACCOUNTS_DISABLED:
                        case BUP_ENCRYPTION_ERROR:
                        case BUP_WRONG_USERNAME_PASSWORD:
                        case BUP_ACCOUNT_LOCKED:
                        case BUP_NO_LINKED_TV_ACCOUNT:
                        case BUP_ACCOUNT_DISABLED:
                        case BUP_BACKEND_INTERACTION_ERROR:
                        case BUP_MISSING_PASSWORD:
                            this.credentials.setBupEncrypted(null);
                            this.credentials.setBupPwd(null);
                            this.rememberBup = false;
                            break;
                        default:
                            break;
                    }
                }
                // Saved after the warnings are applied, so cleared credentials are what reach
                // disk.
                writeCredentials();

                callbackSuccess(reason);
            } catch (AuthnzResponseException e) {
                logger.error("AuthenticationManager", "AuthnzResponseException " + e.getError().getCode());
                if (this.credentials.getBupEncrypted() == null) {
                    this.credentials.setBupPwd(null);
                }
                // On failure the session may live at most failedSessionLimit longer: with a limit
                // of 300000 ms and an expiration one hour away, expiration becomes now+5 min, and
                // the revalidation timer is reset.
                long maxSessionLimit = System.currentTimeMillis() + this.failedSessionLimit;
                if (this.session != null && this.session.getExpiration().getTime() > maxSessionLimit) {
                    this.session.setExpiration(new Date(maxSessionLimit));
                    scheduleSessionUpdate();
                }
                callbackFailure(e);
            } catch (AuthnzException e) {
                logger.error("AuthenticationManager", "AuthnzException " + e.getMessage());
                if (this.credentials.getBupEncrypted() == null) {
                    this.credentials.setBupPwd(null);
                }
                long maxSessionLimit = System.currentTimeMillis() + this.failedSessionLimit;
                if (this.session != null && this.session.getExpiration().getTime() > maxSessionLimit) {
                    this.session.setExpiration(new Date(maxSessionLimit));
                    scheduleSessionUpdate();
                }
                callbackFailure(e);
            } finally {
                // Polling and clearing the flag under the same lock that tryAuthentication holds
                // means a reason can't be queued after the queue is seen empty but before
                // authenticating is cleared.
                AuthenticationReason reason1;
                synchronized (this) {
                    reason1 = authenticationsPending.poll();
                    if (reason1 == null) {
                        authenticating = false;
                    }
                }
                if (reason1 != null) {
                    authenticate(reason1);
                }
            }
        } else {
            // A paused manager drops the request and all queued reasons and clears the busy flag.
            logger.warn("AuthenticationManager", "Manager paused, not sending request");
            authenticating = false;
            authenticationsPending.clear();
        }
    }
    
    /**
     * Returns true if any field that affects authorization differs between the stored and freshly
     * built credentials, if an STB was deleted, if a manual change is pending, if revalidation
     * time has arrived, or if the network identity changed.
     */
    private boolean requestNeeded(AuthNzSessionCredentials localCredentials) {
        boolean requestNeccessary = false;
        requestNeccessary |= !Arrays.equals(credentials.getPairingAuthTokens(), localCredentials.getPairingAuthTokens()); 
        // The deleted-STB flag is consumed here, so it triggers at most one update.
        requestNeccessary |= stbDeleted;
        stbDeleted = false;
        requestNeccessary |= credentials.getAccessNetwork() != localCredentials.getAccessNetwork();
        requestNeccessary |= credentials.getImsi() != null && !credentials.getImsi().equals(localCredentials.getImsi());
        requestNeccessary |= credentials.getImsi() == null && localCredentials.getImsi() != null;
        requestNeccessary |= credentials.getBupUser() == null && localCredentials.getBupUser() != null;
        requestNeccessary |= credentials.getBupUser() != null && !credentials.getBupUser().equals(localCredentials.getBupUser());
        requestNeccessary |= credentials.getBupEncrypted() == null && localCredentials.getBupEncrypted() != null;
        requestNeccessary |= credentials.getBupEncrypted() != null && !credentials.getBupEncrypted().equals(localCredentials.getBupEncrypted());
        requestNeccessary |= credentialsManuallyChanged;
        // Reaching the revalidation time alone forces an update, even when all credentials are
        // unchanged.
        requestNeccessary |= session.getRevalidation().getTime() <= System.currentTimeMillis();
        // A null identity from the monitor never triggers an update; a non-null one triggers
        // whenever it differs from the last one seen.
        requestNeccessary |= connectivityMonitor.getNetworkIdentity() != null && !connectivityMonitor.getNetworkIdentity().equals(networkIdentity);
        
        // Records the identity checked here, so the next call only reacts to a further change.
        networkIdentity = connectivityMonitor.getNetworkIdentity();
        return requestNeccessary;
    }

    /**
     * Replaces any pending revalidation task with one timed from the session's revalidation date;
     * nothing is scheduled without a session.
     */
    private void scheduleSessionUpdate() {

        if (sessionUpdateTask != null) {
            sessionUpdateTask.cancel(false);
            sessionUpdateTask = null;
        }

        long updateTime;
        long currentTime = System.currentTimeMillis();

        if (session != null) {
            if (session.getRevalidation() != null) {
                logger.debug("AuthenticationManager", "Session revalidation at: " + session.getRevalidation());

                // A revalidation date already in the past is pushed to now+15 min, so a stale
                // restored session does not cause an immediate loop of requests.
                if (session.getRevalidation().getTime() < currentTime) {
                    session.setRevalidation(new Date(currentTime + 15 * 60 * 1000));
                    logger.debug("AuthenticationManager", "Already expired? checking in 15 minutes : " + session.getExpiration());
                }
                updateTime = session.getRevalidation().getTime() - System.currentTimeMillis();

                // Covers the clock moving between the two time reads, keeping the delay positive.
                if (updateTime <= 0)
                    updateTime = 15 * 60 * 1000;
            } else {
                // Without a revalidation date, one is set 15 minutes ahead so requestNeeded can
                // compare it later.
                session.setRevalidation(new Date(currentTime + 15 * 60 * 1000));
                updateTime = 15 * 60 * 1000;
            }

            logger.debug("AuthenticationManager", "Scheduling session update in: " + updateTime + "ms");
            // Runs on the same single-threaded executor as authenticate, so the revalidation never
            // overlaps a running request.
            sessionUpdateTask = (ScheduledFuture<SessionUpdateTask>) executor.schedule(new SessionUpdateTask(), updateTime, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Builds a modified clone of the stored credentials for the current network; the stored
     * credentials stay unchanged until authenticate adopts the clone.
     */
    private AuthNzSessionCredentials updateCredentials() {
        AuthNzSessionCredentials localCredentials = credentials.clone();
        long now = System.currentTimeMillis();
        // Retention counts as exceeded once its end time is reached, including the initial zero
        // value.
        boolean retentionExceeded = accountRetentionTimestamp <= now;
        logger.debug("AuthenticationManager", "Is retention exceeded: " + retentionExceeded);
        if (connectivityMonitor.getCurrentNetworkType() == ConnectivityMonitor.NetworkType.WIFI) {
            localCredentials.setAccessNetwork(AccessNetwork.WIFI);
            // After retention ends, only tokens valid for the current Wi-Fi identity are kept and
            // mobile identity data is dropped.
            if (retentionExceeded) { // if retention exceeded reset tokens
                localCredentials.setPairingAuthTokens(pairingAuthStbListener.getListOfAuthenticationTokens(connectivityMonitor.getNetworkIdentity()));
                localCredentials.setImsi(null);
                localCredentials.setMobileOperator(null);
            } else {
                // Within retention, tokens from the current network are added to the existing
                // ones, skipping duplicates, so tokens from a previous network stay usable.
                List<String> localList = new ArrayList<String>(Arrays.asList(localCredentials.getPairingAuthTokens()));
                for(String token :  pairingAuthStbListener.getListOfAuthenticationTokens(connectivityMonitor.getNetworkIdentity())) {
                    if (!localList.contains(token)) {
                        localList.add(token);
                    }
                }
                localCredentials.setPairingAuthTokens(localList.toArray(new String[localList.size()]));
            }
            
        } else if (connectivityMonitor.getCurrentNetworkType() == ConnectivityMonitor.NetworkType.MOBILE) {
            localCredentials.setAccessNetwork(AccessNetwork.MOBILE);
            // On mobile, tokens are kept during retention and cleared after it.
            if (retentionExceeded) {
                localCredentials.setPairingAuthTokens(new String[0]);
            }
            // For network types other than Wi-Fi or mobile the access network, tokens and IMSI are
            // left as cloned.
            setIMSIAndSimOperatorInfo(localCredentials);
        }
        // Location, device and client version are always refreshed, whatever the network.
        localCredentials.setLocation(locationMonitor.getCurrentLocation());
        localCredentials.setDevice(device);
        localCredentials.setClientVersion(clientVersion);
        logger.info("AuthenticationManager", localCredentials.toString());
        return localCredentials;
    }

    /**
     * The subscriber id is read only when the SIM operator is in the authorized list; otherwise
     * the IMSI is left as it was on the clone.
     */
    private void setIMSIAndSimOperatorInfo(AuthNzSessionCredentials localCredentials) {
        localCredentials.setMobileOperator(simOperatorProvider.getSimOperator());

        if (authorizedMobileOperators.contains(localCredentials.getMobileOperator()))
            localCredentials.setImsi(simOperatorProvider.getSubscriberId());

        logger.info("AuthenticationManager", "MOBILE credentials [IMSI: " + localCredentials.getImsi() + "] [Operator:" + localCredentials.getMobileOperator() + "]");
    }

    /**
     * Notifies the listener through BackgroundCallbacks; with no listener set, the result is
     * dropped.
     */
    private void callbackSuccess(final AuthenticationReason reason) {
        if (listener != null) {
            callbacks.executeCallback(new BackgroundCallbacks.ListenerCallback() {
                @Override
                public void callback() {
                	listener.authenticationSuccess(reason, session);
                }
            });
        }
    }

    /**
     * Backend response errors are passed on as returned; any other failure is reported with a
     * generic BACKEND_INTERACTION_ERROR code.
     */
    private void callbackFailure(final AuthnzException e) {
     if (listener != null) {
           callbacks.executeCallback(new BackgroundCallbacks.ListenerCallback() {
                @Override
				public void callback() {
                    CompanionError error;
                	if (e instanceof AuthnzResponseException) {
                        error = ((AuthnzResponseException) e).getError();
                    } else {
                        error = new CompanionError("BACKEND_INTERACTION_ERROR");
                    }
                    logger.debug("AuthenticationManager", "error", e);
                    listener.authenticationError(error);
                }
            });;
        }
    }

    /**
     * Revalidation timer body; it goes through tryAuthentication so throttling and queuing still
     * apply, then clears the task reference.
     */
    private class SessionUpdateTask implements Runnable {

        @Override
        public void run() {
            tryAuthentication(AuthenticationReason.AuthenticationReasonRevalidation);
            sessionUpdateTask = null;
        }
    }

    /**
     * Removes entries whose window has passed from the head of the queue and returns how many
     * remain. With a 60000 ms window, a request sent at t=0 stores 60000 and stops counting once
     * now passes 60000.
     */
    private int requestCount() {
        long time = System.currentTimeMillis();

        Long next;
        while ((next = requestExecutions.peek()) != null && next.longValue() < time) {
            requestExecutions.remove();
        }
        return requestExecutions.size();
    }

    /**
     * Single entry point for starting a request. Returns true when the reason was queued or
     * scheduled, and false when paused, offline or throttled; offline callers get a failure
     * callback and throttled ones a throttled callback.
     */
    public synchronized boolean tryAuthentication(final AuthenticationReason reason) {
        boolean result = false;

        if (!paused) {
            // A null network type means no connection, so no request is attempted.
            if (connectivityMonitor.getCurrentNetworkType() == null) {
                callbackFailure(new AuthnzException("No internet connection"));
            } else if (requestCount() >= requestThrottleLimit) { // too many requests in a short period
                // With a limit of 5, a sixth request inside the window is rejected rather than
                // queued.
                logger.warn("AuthenticationManager", "Throttling authentication, too many request in the window of " + requestThrottleWindow
                        + "ms limit");
                if (listener != null) {
                    callbacks.executeCallback(new BackgroundCallbacks.ListenerCallback() {
                        @Override
                        public void callback() {
                            listener.authenticationThrottled(reason);
                        }
                    });
                }
            } else if (authenticating) {
                // A request is already running, so this reason is handled by authenticate's
                // finally block after it.
                result = true;
                authenticationsPending.add(reason);
            } else {
                result = true;
                authenticating = true;
                // The first request after construction or resume waits firstLaunchDelay seconds;
                // all later ones run without delay.
                int delay = 0;
                if (firstLaunch) {
                    delay = firstLaunchDelay;
                    firstLaunch = false;
                }

                executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        authenticate(reason);
                    }
                }, delay, TimeUnit.SECONDS);
            }
        }
        return result;
    }

    /**
     * Wipes the BUP user, password and encrypted credentials, stores the cleared state, and asks
     * for a new request.
     */
    @Override
    public void clearBellCaCredentials() {
        credentials.setBupPwd(null);
        credentials.setBupUser(null);
        credentials.setBupEncrypted(null);
        rememberBup = false;
        // Forces requestNeeded to send an update even if the compared fields end up equal.
        credentialsManuallyChanged = true;
        writeCredentials();
        tryAuthentication(AuthenticationReason.AuthenticationReasonBupCredentials);
    }

    /**
     * Reacts only when the monitor's current identity differs from the last one seen, so
     * reconnecting to the same network sends nothing.
     */
    @Override
    public void onNetworkConnected(ConnectivityMonitor.NetworkType type, String ipAddress, String networkIdentity) {
        // Compares against the monitor's identity rather than the callback argument.
        if (this.networkIdentity == null || !this.networkIdentity.equals(connectivityMonitor.getNetworkIdentity())) {
            configureRetention();
            tryAuthentication(AuthenticationReason.AuthenticationReasonNetworkChanged);
        }
    }

    /**
     * Starts a new retention period when the old one has ended or no timer exists, and schedules a
     * revalidation for its end. With retentionPeriod 60000 ms, tokens from the previous network
     * are kept for one minute, then reset on the timer's request.
     */
    private void configureRetention() {
        // An active, unexpired retention period is left running, so repeated network events do not
        // extend it.
        if (accountRetentionTimestamp < System.currentTimeMillis() || retentionExceededTask == null) {
            accountRetentionTimestamp = System.currentTimeMillis() + retentionPeriod;
            if (retentionExceededTask != null) {
                retentionExceededTask.cancel(false);
                retentionExceededTask = null;
            }
            retentionExceededTask = scheduleTryAuthentication(retentionPeriod);
        }
    }

    /**
     * Forgets the identity so the next connection always counts as a change, and starts retention
     * so the previous network's tokens survive a short gap.
     */
    @Override
    public void onNetworkDisconnected() {
        networkIdentity = null;
        configureRetention();
    }

    /**
     * Schedules one revalidation attempt after the given delay in milliseconds, returning the
     * future so it can be cancelled.
     */
    private ScheduledFuture<?> scheduleTryAuthentication(long delay) {
        return executor.schedule(new Runnable() {
            @Override
            public void run() {
                tryAuthentication(AuthenticationReason.AuthenticationReasonRevalidation);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Reports whether encrypted BUP credentials are held in memory.
     */
    @Override
    public boolean hasBupEncryptedCredentials() {
        return credentials.getBupEncrypted() != null;
    }

    @Override
    public String getBupEncryptedCredentials() {
        return credentials.getBupEncrypted();
    }

    /**
     * A lost location clears it and triggers a request; a new location triggers one only when
     * there is no session, no stored location, or the postal code changed.
     */
    @Override
    public void locationChanged(AuthnzLocation location) {
        logger.debug("AuthenticationManager", "locationChanged " + location);
        // Only a transition from a stored location to none counts; null with no stored location
        // goes to the next check.
        if (location == null && credentials.getLocation() != null) {
            logger.debug("AuthenticationManager", "location lost otr disabled.");
            credentialsManuallyChanged = true;
            credentials.setLocation(null);
            updateContextLocation(null);
            tryAuthentication(AuthenticationReason.AuthenticationReasonLocationChanged);
        } else if (session == null || credentials.getLocation() == null  || !String.valueOf(credentials.getLocation().getPostalCode()).equals(location.getPostalCode())) {
            // String.valueOf turns a null stored postal code into "null", so any real code
            // compares as different.
            credentialsManuallyChanged = true;
            credentials.setLocation(location);
            updateContextLocation(location);
            tryAuthentication(AuthenticationReason.AuthenticationReasonLocationChanged);
        }
    }

    /**
     * Rebuilds the context map from the current session, client version and device; with no
     * session the map stays empty.
     */
    private void updateContext() {
        contextMap.clear();
        // The provider flag on the session selects between the two provider labels.
        if (session != null) {
            contextMap.put("sessionId", session.getSessionId());
            contextMap.put("deviceId", udid);
            contextMap.put("appVersion", clientVersion);
            if (session.isBellProvider())
                contextMap.put("networkProvider", "BELL");
            else
                contextMap.put("networkProvider", "NON_BELL");
            if (credentials != null && credentials.getDevice() != null) {
                contextMap.put("platform", credentials.getDevice().getPlatform());
                contextMap.put("osVersion", credentials.getDevice().getVersion());
                contextMap.put("deviceModel", credentials.getDevice().getModel());
                updateContextLocation(credentials.getLocation());
            }
        }
    }

    /**
     * Stores location fields as strings in a nested map under "location", or removes the entry
     * when location is null.
     */
    private void updateContextLocation(AuthnzLocation location) {
        if (location != null) {
            HashMap<String, String> locationMap = new HashMap<String, String>();
            locationMap.put("country", location.getCountry());
            locationMap.put("province", location.getProvince());
            locationMap.put("locality", location.getLocality());
            locationMap.put("postalCode", location.getPostalCode());
            // Locale.US keeps the decimal point as a dot, whatever the device locale.
            locationMap.put("latitude", String.format(Locale.US, "%1$f", location.getLatitude()));
            locationMap.put("longitude", String.format(Locale.US, "%1$f", location.getLongitude()));

            contextMap.put("location", locationMap);
        } else {
            contextMap.remove("location");

        }
    }

    /**
     * JSON shape of bellcacredentials.dat, read and written with Gson.
     */
    private static class StoredCredentials {
        public String username = null;
        public String encryptedCredentials = null;
        /**
         * Defaults to false, but Gson may set it to null when a stored file omits it;
         * loadCredentials handles that case.
         */
        public Boolean remember = false;
        public Boolean mobileAutologon;
        public Boolean wifiAutologon;
        AuthnzLocation location;
    }

    /**
     * Reacts to changes in paired set-top boxes once a session exists: removes tokens of deleted
     * boxes and re-authenticates if some box is not yet authorized, a token was removed, or an old
     * box returned.
     */
    @Override
    public void pairingAuthStateChanged(boolean oldStbWasReAdded) {
        logger.debug(getClass().getSimpleName(), "pairingAuthStateChanged");
        if (session != null) { // with at least 1 successful authentication response (session != null)
            // Runs before the request so stbDeleted is set in time for requestNeeded.
            int removedTokenCount = removeDeletedSTBTokens();
            if (!pairingAuthStbListener.areAllPairedSTBAccountsAlreadyAuthenticated(session,connectivityMonitor.getNetworkIdentity()) || removedTokenCount > 0 || oldStbWasReAdded) {
                tryAuthentication(AuthenticationReason.AuthenticationReasonPairedSTBAvailability);
            }
        }
    }

    /**
     * Keeps only pairing tokens that match a currently paired STB and returns how many were
     * removed; each removal also sets stbDeleted.
     */
    private int removeDeletedSTBTokens() {
        int removedTokenCount = 0;
        List<String> localList = new ArrayList<String>();
        localList.addAll(Arrays.asList(credentials.getPairingAuthTokens()));
        // Iterates the original array while removing from a copy, so removals do not disturb the
        // loop.
        for(String token :  credentials.getPairingAuthTokens()) {
            boolean remove = true;
            for (PairedSTB stb: pairingAuthStbListener.getPairedStbs()) {
                // Each paired STB is cast to the managed type to read its token.
                if (token.equals(((STBManagerImpl.ManagedPairedSTB)stb).getAuthnzToken())) {
                    remove = false;
                    break;
                }
            }
            // For a token listed twice with no matching STB, each occurrence removes one copy,
            // giving a count of 2.
            if (remove) {
                localList.remove(token);
                removedTokenCount++;
                logger.debug(getClass().getSimpleName(), "Removing token");
                stbDeleted = true;
            }
        }
        credentials.setPairingAuthTokens(localList.toArray(new String[localList.size()]));
        return removedTokenCount;
    }
        /**
         * Abstracts private file storage so the manager can be built without a platform context;
         * getPrivateMode supplies the mode passed when writing.
         */
        public interface StreamProvider {
        FileInputStream openFileInput(String fileName) throws FileNotFoundException;

        int getPrivateMode();

        FileOutputStream openFileOutput(String fileName, int i) throws FileNotFoundException;
    }

    /**
     * Supplies the SIM operator and subscriber id used for mobile credentials.
     */
    public interface SimOperatorProvider {
        String getSimOperator();

        String getSubscriberId();
    }

    /**
     * Logging sink with tag-based debug, info, warn and error levels used by the whole manager.
     */
    public interface DebugLogger {
        void debug(String tag, String text, Exception e);

        void debug(String tag, String text);

        void info(String tag, String text);

        void error(String tag, String text);

        void error(String tag, String text, Exception e);

        void warn(String tag, String text);

        void warn(String tag, String text, Exception e);
    }
}
