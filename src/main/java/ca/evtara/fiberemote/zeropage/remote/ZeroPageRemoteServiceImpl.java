/*
 * Publishes the application's authentication state, active TV account, parental control settings
 * and recently watched list to other processes through a bound AIDL service. The first bind
 * subscribes to the application's initialization event. When initialization is reported, onEvent
 * subscribes to four core observables, caches each latest value in a field, and pushes it to every
 * client registered in the matching callback list. Clients register through the binder stub and
 * are immediately given any cached value, so a late client catches up without waiting for the next
 * change. Authentication and account state is read and written under the service's own monitor,
 * and onDestroy kills the callback lists and drops every subscription.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import ca.evtara.fiberemote.CompanionStateManager;
import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.FibeRemoteApplicationInitializationResult;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.fonse.BaseEnvironment;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.stb.StateManager;

import com.crashlytics.android.Crashlytics;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class ZeroPageRemoteServiceImpl extends Service implements SCRATCHObservable.Callback<FibeRemoteApplicationInitializationResult>
{
    /**
     * There is one list per kind of client callback. RemoteCallbackList keys entries by binder,
     * drops entries whose client process dies, and needs every beginBroadcast to be paired with a
     * finishBroadcast while iterating.
     */
    private final RemoteCallbackList<ZeroPageRemoteAuthenticationCallback> authenticationCallbacks = new RemoteCallbackList<ZeroPageRemoteAuthenticationCallback>();
    private final RemoteCallbackList<ZeroPageParentalControlSettingsCallback> parentalControlCallbacks = new RemoteCallbackList<ZeroPageParentalControlSettingsCallback>();
    private final RemoteCallbackList<ZeroPageRecentlyWatchedChangedCallback> recentlyWatchedChangedCallbacks = new RemoteCallbackList<ZeroPageRecentlyWatchedChangedCallback>();
    /**
     * Becomes non-null on the first onBind, so later binds do not subscribe to the initialization
     * event a second time.
     */
    private SCRATCHObservable.Token coreInitializationSubscriptionToken;
    /**
     * Holds the tokens for the subscriptions made in onEvent so onDestroy can cancel them.
     */
    private final List<SCRATCHObservable.Token> coreSubscriptionTokens = new ArrayList<SCRATCHObservable.Token>();
    /**
     * This cached state is replayed to newly registered authentication callbacks. lastSuccess and
     * authenticationFailed change together, so a non-null session and the failed flag are never
     * both set.
     */
    private AuthenticationSession lastSuccess = null;
    private TvAccount lastTvAccount = null;
    private boolean authenticationFailed = false;
    /**
     * Set only when the core environment supplies a CompanionStateManager. While it is null, the
     * bind and unbind hooks leave the connected flag untouched.
     */
    private CompanionStateManager stateManager = null;
    /**
     * Latest parental control configuration. It stays null until the first change event, and
     * registration replays it only when it is non-null.
     */
    private ParentalControlSettingsConfiguration lastParentalControlSettingsConfiguration = null;
    /**
     * Latest recently watched payload exactly as the core service emitted it. It is null before
     * the first event.
     */
    private String lastRecentlyWatchedJson = null;

    @Override
    public IBinder onBind(Intent intent)
    {
        // A service can be bound many times, but the initialization subscription must be made only
        // once. Any later initialization events would still reach onEvent through that single
        // subscription.
        if (coreInitializationSubscriptionToken == null)
        {
            coreInitializationSubscriptionToken = FibeRemoteApplication.getInstance().onInitializationEvent().subscribe(this);
        }

        // Every client gets the same stub, so all of them share one set of cached state and
        // callback lists.
        return binder;
    }

    @Override
    public void onRebind(Intent intent)
    {
        if (stateManager != null)
        {
            // Reached when a client binds after all clients had unbound. The connected flag is
            // raised again, mirroring onUnbind.
            stateManager.setRemoteClientConnected(true);
        }
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        if (stateManager != null)
        {
            stateManager.setRemoteClientConnected(false);
        }
        // Returning true makes the system call onRebind instead of onBind for the next bind, and
        // onRebind is where the connected flag is set back to true.
        return true;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, FibeRemoteApplicationInitializationResult eventData)
    {
        // eventData is not inspected. The cast assumes the initialized environment is a
        // BaseEnvironment and throws ClassCastException if it is not.
        BaseEnvironment baseEnvironment = (BaseEnvironment) FibeRemoteApplication.getInstance().getCoreInitializedEnvironment();

        AuthenticationService authenticationService = baseEnvironment.provideAuthenticationService();

        // Each state change updates the cache first and then broadcasts. A client registering
        // later then receives the same state through the replay in registerAuthenticationCallback.
        coreSubscriptionTokens.add(authenticationService.currentAuthenticationState().subscribe(new SCRATCHObservable.Callback<AuthenticationService.AuthenticationState>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.AuthenticationState authentication)
            {
                // This is the same monitor that registerAuthenticationCallback holds. A new client
                // therefore gets either the replayed state or the broadcast, and the two never
                // interleave with its registration.
                synchronized (ZeroPageRemoteServiceImpl.this)
                {
                    if (authentication.isSuccess())
                    {
                        lastSuccess = authentication.getSession();
                        authenticationFailed = false;
                        broadcastAuthenticationSuccess(authentication.getSession());
                    }
                    else
                    {
                        // The session is cleared on failure, so replay sends only
                        // onAuthenticationFailure. The cached TV account is also skipped until
                        // authentication succeeds again.
                        lastSuccess = null;
                        authenticationFailed = true;
                        broadcastAuthenticationFailure();
                    }
                }
            }
        }));

        coreSubscriptionTokens.add(authenticationService.currentActiveTvAccountInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo tvAccountInfo)
            {
                synchronized (ZeroPageRemoteServiceImpl.this)
                {
                    // Only the master account of the active account info is cached and sent, so
                    // clients never see the non-master account.
                    lastTvAccount = tvAccountInfo.getActiveTvAccount().getMasterTvAccount();
                    broadcastTvAccountChanged(tvAccountInfo.getActiveTvAccount().getMasterTvAccount());
                }
            }
        }));

        // Parental control changes go to the named inner callback class, which caches and
        // broadcasts without taking the service monitor.
        coreSubscriptionTokens.add(baseEnvironment.provideParentalControlService().onParentalControlSettingsChanged().subscribe(new ParentalControlSettingsChangedCallback()));

        coreSubscriptionTokens.add(baseEnvironment.provideRecentlyWatchedService().rawplayables().subscribe(new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String eventData)
            {
                // This callback caches and broadcasts without taking the service monitor, unlike
                // the authentication and account callbacks.
                lastRecentlyWatchedJson = eventData;
                broadcastRecentlyWatchedChanged(eventData);
            }
        }));

        StateManager stateManager = baseEnvironment.provideStateManager();
        // The connected flag is raised here as well as in onRebind, because the first bind happens
        // before stateManager exists.
        if (stateManager instanceof CompanionStateManager)
        {
            this.stateManager = (CompanionStateManager) stateManager;
            this.stateManager.setRemoteClientConnected(true);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // kill unregisters every callback in each list and prevents further registrations, so
        // clients still holding the binder cannot add callbacks after destruction.
        authenticationCallbacks.kill();
        parentalControlCallbacks.kill();
        recentlyWatchedChangedCallbacks.kill();
        // Every core subscription is cancelled so the observables stop calling into a destroyed
        // service.
        for (SCRATCHObservable.Token token : coreSubscriptionTokens)
        {
            token.unsubscribe();
        }
        coreSubscriptionTokens.clear();
        coreInitializationSubscriptionToken.unsubscribe();
    }

    /**
     * Stub methods run on binder threads, concurrently with the core observable callbacks. That is
     * why authentication registration locks the service monitor.
     */
    private final ZeroPageRemoteService.Stub binder = new ZeroPageRemoteService.Stub()
    {
        @Override
        public void registerAuthenticationCallback(ZeroPageRemoteAuthenticationCallback callback) throws RemoteException
        {
            synchronized (ZeroPageRemoteServiceImpl.this)
            {
                // Registering before replaying means any broadcast that follows reaches this
                // client. Holding the lock guarantees no broadcast runs between the two steps.
                authenticationCallbacks.register(callback);

                // A RemoteException thrown by any replay call here propagates to the caller, but
                // the callback remains registered.
                if (authenticationFailed)
                {
                    callback.onAuthenticationFailure();
                }
                else
                {
                    if (lastSuccess != null)
                    {
                        // Sends the cached session's CToken and its expiry date converted with
                        // getTime(), matching the argument order used in
                        // broadcastAuthenticationSuccess.
                        callback.onAuthenticationSuccess(lastSuccess.getCToken(), lastSuccess.getCTokenExpiryDate().getTime());
                    }

                    // The account is replayed independently of lastSuccess, so a client can
                    // receive an account before any success has arrived, as long as no failure is
                    // recorded.
                    if (lastTvAccount != null)
                    {
                        callback.onActiveTvAccountChanged(
                                lastTvAccount.getTvAccountId(),
                                lastTvAccount.isGuest(),
                                lastTvAccount.getNetwork().getKey(),
                                lastTvAccount.getAddress(),
                                lastTvAccount.getChannelMap(),
                                lastTvAccount.getVodProviderMap(),
                                lastTvAccount.getSubscriptionsToken(),
                                lastTvAccount.getProviders(),
                                lastTvAccount.getSubscribedCallSigns(),
                                lastTvAccount.getTvService().getKey());
                    }
                }
            }
        }

        @Override
        public void unregisterAuthenticationCallback(ZeroPageRemoteAuthenticationCallback callback) throws RemoteException
        {
            // Unregistration does not lock the service monitor, because RemoteCallbackList
            // synchronizes its own register and unregister.
            authenticationCallbacks.unregister(callback);
        }

        @Override
        public String getVersion() throws RemoteException
        {
            String version;
            try
            {
                // Reads the versionName of this application's own package. The flags value of 0
                // requests no extra package details.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Crashlytics.logException(e);
                // The lookup failure is logged and clients receive the fixed string "unknown"
                // instead of an exception.
                version = "unknown";
            }
            return version;
        }

        @Override
        public void registerParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback callback) throws RemoteException
        {
            // Unlike authentication registration, this runs without the service monitor, and the
            // cached configuration is replayed only to this one callback.
            parentalControlCallbacks.register(callback);
            if(lastParentalControlSettingsConfiguration != null)
            {
                broadcastParentalControlSettingsChanged(callback, lastParentalControlSettingsConfiguration);
            }
        }

        @Override
        public void unregisterParentalControlSettingsCallback(ZeroPageParentalControlSettingsCallback callback) throws RemoteException
        {
            parentalControlCallbacks.unregister(callback);
        }

        @Override
        public void registerRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback callback) throws RemoteException
        {
            recentlyWatchedChangedCallbacks.register(callback);
            // The cached JSON is passed unconditionally, so a client registering before the first
            // recently watched event receives null.
            callback.onRecentlyWatchedChanged(lastRecentlyWatchedJson);
        }

        @Override
        public void unregisterRecentlyWatchedChangedCallback(ZeroPageRecentlyWatchedChangedCallback callback) throws RemoteException
        {
            recentlyWatchedChangedCallbacks.unregister(callback);
        }
    };

    private void broadcastAuthenticationSuccess(AuthenticationSession authenticationSession)
    {
        // Broadcast to all clients the new value.
        final int N = authenticationCallbacks.beginBroadcast();
        // Walks indices N-1 down to 0. For example, with N = 3 the calls go to items 2, 1 and 0,
        // and with N = 0 the loop body never runs.
        for (int i = N; i > 0; i--)
        {
            try
            {
                authenticationCallbacks.getBroadcastItem(i - 1).onAuthenticationSuccess(authenticationSession.getCToken(), authenticationSession.getCTokenExpiryDate().getTime());
            }
            catch (RemoteException e)
            {
                // Each RemoteException is logged and the loop moves on, so one unreachable client
                // does not stop delivery to the rest.
                Crashlytics.logException(e);
            }
        }
        // Must run after every beginBroadcast. RemoteCallbackList rejects a new beginBroadcast
        // while an earlier broadcast is still open.
        authenticationCallbacks.finishBroadcast();
    }

    private void broadcastAuthenticationFailure()
    {
        // Broadcast to all clients the new value.
        final int N = authenticationCallbacks.beginBroadcast();
        for (int i = N; i > 0; i--)
        {
            try
            {
                authenticationCallbacks.getBroadcastItem(i - 1).onAuthenticationFailure();
            }
            catch (RemoteException e)
            {
                Crashlytics.logException(e);
            }
        }
        authenticationCallbacks.finishBroadcast();
    }

    private void broadcastTvAccountChanged(TvAccount tvAccount)
    {
        // Broadcast to all clients the new value.
        final int N = authenticationCallbacks.beginBroadcast();
        for (int i = N; i > 0; i--)
        {
            try
            {
                // The argument order must match the replay in registerAuthenticationCallback so
                // that new and existing clients decode the account the same way.
                authenticationCallbacks.getBroadcastItem(i - 1).onActiveTvAccountChanged(
                        tvAccount.getTvAccountId(),
                        tvAccount.isGuest(),
                        tvAccount.getNetwork().getKey(),
                        tvAccount.getAddress(),
                        tvAccount.getChannelMap(),
                        tvAccount.getVodProviderMap(),
                        tvAccount.getSubscriptionsToken(),
                        tvAccount.getProviders(),
                        tvAccount.getSubscribedCallSigns(),
                        tvAccount.getTvService().getKey());
            }
            catch (RemoteException e)
            {
                Crashlytics.logException(e);
            }
        }
        authenticationCallbacks.finishBroadcast();
    }

    private void broadcastRecentlyWatchedChanged(String recentlyWatchedJson)
    {
        // Broadcast to all clients the new value.
        final int N = recentlyWatchedChangedCallbacks.beginBroadcast();
        for (int i = N; i > 0; i--)
        {
            try
            {
                recentlyWatchedChangedCallbacks.getBroadcastItem(i - 1).onRecentlyWatchedChanged(recentlyWatchedJson);
            }
            catch (RemoteException e)
            {
                Crashlytics.logException(e);
            }
        }
        recentlyWatchedChangedCallbacks.finishBroadcast();
    }

    private void broadcastAllParentalControlSettingsChanged(ParentalControlSettingsConfiguration parentalControlSettingsConfiguration)
    {
        // The argument is validated before beginBroadcast, so the broadcast is never opened for a
        // missing configuration.
        Validate.notNull(parentalControlSettingsConfiguration);

        // Broadcast to all clients the new value.
        final int N = parentalControlCallbacks.beginBroadcast();
        for (int i = N; i > 0; i--)
        {
            try
            {
                // If either of the two client calls throws a RemoteException, that client's
                // remaining call is skipped, and the loop continues with the next client.
                broadcastParentalControlSettingsChanged(parentalControlCallbacks.getBroadcastItem(i - 1), parentalControlSettingsConfiguration);

            }
            catch (RemoteException e)
            {
                Crashlytics.logException(e);
            }
        }
        parentalControlCallbacks.finishBroadcast();
    }

    private void broadcastParentalControlSettingsChanged(ZeroPageParentalControlSettingsCallback callback, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration) throws
            RemoteException
    {
        // Fresh binder wrappers are built for each client. Each wrapper reads its settings object
        // at the moment the client calls it, not when it is created.
        final ZeroPageRemoteParentalControlSettingsImpl tvAccountSettings = new ZeroPageRemoteParentalControlSettingsImpl(parentalControlSettingsConfiguration.getTvAccountParentalControlSettings());
        final ZeroPageRemoteParentalControlSettingsImpl deviceSettings = new ZeroPageRemoteParentalControlSettingsImpl(parentalControlSettingsConfiguration.getDeviceParentalControlSettings());
        final ZeroPageRemoteParentalControlBundle parentalControlBundle = new ZeroPageRemoteParentalControlBundleImpl(parentalControlSettingsConfiguration.getParentalControlBundle());
        // The same two settings wrappers go to both callback methods, so a client that implements
        // only one of them still receives the settings.
        callback.onParentalControlSettingsChanged(tvAccountSettings, deviceSettings);
        callback.onParentalControlSettingsWithBundleChanged(parentalControlBundle, tvAccountSettings, deviceSettings);
    }

    /**
     * Exposes a ParentalControlBundle to clients as a binder object. The lookup methods wrap each
     * result in the matching parcelable type on every call.
     */
    private class ZeroPageRemoteParentalControlBundleImpl extends ZeroPageRemoteParentalControlBundle.Stub
    {
        private final ParentalControlBundle parentalControlBundle;

        public ZeroPageRemoteParentalControlBundleImpl(ParentalControlBundle parentalControlBundle)
        {
            this.parentalControlBundle = parentalControlBundle;
        }

        @Override
        public List<ZeroPageRemoteParentalControlRatingLevel> getParentalControlRatingLevels() throws RemoteException
        {
            final List<ParentalControlRatingLevel> ratingLevels = parentalControlBundle.getParentalControlRatingLevels();
            // The list is pre-sized to the source size and filled in source order, so clients see
            // the rating levels in the same order as the bundle.
            final List<ZeroPageRemoteParentalControlRatingLevel> parentalControlRatingLevels = new ArrayList<ZeroPageRemoteParentalControlRatingLevel>(ratingLevels.size());
            for (ParentalControlRatingLevel ratingLevel : ratingLevels)
            {
                parentalControlRatingLevels.add(new ZeroPageRemoteParentalControlRatingLevel(ratingLevel));
            }
            return parentalControlRatingLevels;
        }

        @Override
        public List<ZeroPageRemoteParentalControlAdvisory> getParentalControlAdvisories() throws RemoteException
        {
            final List<ParentalControlAdvisory> advisories = parentalControlBundle.getParentalControlAdvisories();
            final List<ZeroPageRemoteParentalControlAdvisory> parentalControlAdvisories = new ArrayList<ZeroPageRemoteParentalControlAdvisory>(advisories.size());
            for (ParentalControlAdvisory advisory : advisories)
            {
                parentalControlAdvisories.add(new ZeroPageRemoteParentalControlAdvisory(advisory));
            }
            return parentalControlAdvisories;
        }

        @Override
        public ZeroPageRemoteParentalControlRatingLevel getParentalControlRatingLevel(String ratingIdentifier) throws RemoteException
        {
            // The identifier lookup result is wrapped without any check, so it is whatever the
            // bundle's getParentalControlRatingLevel returns.
            return new ZeroPageRemoteParentalControlRatingLevel(parentalControlBundle.getParentalControlRatingLevel(ratingIdentifier));
        }

        @Override
        public ZeroPageRemoteParentalControlRatingLevel getLowestBlockableRatingLevel() throws RemoteException
        {
            return new ZeroPageRemoteParentalControlRatingLevel(parentalControlBundle.getLowestBlockableRatingLevel());
        }

        @Override
        public ZeroPageRemoteParentalControlAdvisory getParentalControlAdvisory(String advisoryName) throws RemoteException
        {
            return new ZeroPageRemoteParentalControlAdvisory(parentalControlBundle.getParentalControlAdvisory(advisoryName));
        }
    }

    /**
     * Updates the cached configuration before broadcasting, so a client registering during or
     * after the broadcast receives the new value through replay.
     */
    private class ParentalControlSettingsChangedCallback implements SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration)
        {
            lastParentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
            broadcastAllParentalControlSettingsChanged(parentalControlSettingsConfiguration);
        }
    }

    /**
     * A static nested binder that holds a single ParentalControlSettings and forwards each getter
     * to it unchanged.
     */
    private static class ZeroPageRemoteParentalControlSettingsImpl extends ZeroPageRemoteParentalControlSettings.Stub
    {
        private ParentalControlSettings parentalControlSettings;

        public ZeroPageRemoteParentalControlSettingsImpl(ParentalControlSettings parentalControlSettings)
        {
            this.parentalControlSettings = parentalControlSettings;
        }

        @Override
        public List<String> getBlockedAdvisories() throws RemoteException
        {
            // The list returned by the settings object is handed straight to the binder, which
            // serializes it for the client.
            return parentalControlSettings.getBlockedAdvisories();
        }

        @Override
        public int getBlockedRatingsLevel() throws RemoteException
        {
            return parentalControlSettings.getBlockedRatingsLevel();
        }

        @Override
        public boolean shouldHideUnratedContent() throws RemoteException
        {
            return parentalControlSettings.shouldHideUnratedContent();
        }

        @Override
        public boolean shouldHideAdultContent() throws RemoteException
        {
            return parentalControlSettings.shouldHideAdultContent();
        }

        @Override
        public boolean isInherited() throws RemoteException
        {
            return parentalControlSettings.isInherited();
        }
    }
}
