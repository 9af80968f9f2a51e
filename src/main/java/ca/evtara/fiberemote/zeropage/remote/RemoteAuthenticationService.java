/*
 * Exposes authentication state from a delegate AuthenticationService until a remote process pushes
 * its own values through the ZeroPageRemoteAuthenticationCallback binder stub. setDelegate
 * subscribes to the delegate's active account, account list and authentication state, and
 * re-announces each event through BaseAuthenticationService's notify methods. Once the stub has
 * received a remote session or account, the matching delegate notifications are suppressed, and
 * getActiveTvAccount prefers the remote account. Credential, session and account-switching calls
 * are always forwarded to the delegate, so setDelegate must run before any of them, or they
 * dereference a null delegate.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.RemoteException;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.authentication.TvServiceLogo;
import ca.evtara.fiberemote.core.authentication.impl.AuthenticationSessionImpl;
import ca.evtara.fiberemote.core.authentication.impl.BaseAuthenticationService;
import ca.evtara.fiberemote.core.authentication.impl.BaseTvAccount;
import ca.evtara.fiberemote.core.authentication.impl.MergedTvAccountImpl;
import ca.evtara.fiberemote.core.authentication.impl.MergedTvAccountsFactoryImpl;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.preferences.FonseFeature;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RemoteAuthenticationService extends BaseAuthenticationService {

    /**
     * Java serialization writes the object returned by writeReplace in place of this instance, so
     * the delegate and the remote state held here are not written.
     */
    private final SerializableStandIn<RemoteAuthenticationService> standIn;
    private AuthenticationService delegate;

    // The delegate values are used until remote values are received
    private MergedTvAccount delegateTvAccount;
    /**
     * Tracks the delegate's latest list even after remote values arrive, so the previous-list
     * argument stays correct while notifications are being forwarded.
     */
    private List<MergedTvAccount> currentTvAccountList;

    // Once remote values are received, they are used and the delegate notifications are ignored
    private AuthenticationSession remoteAuthenticationSession = null;
    /**
     * Neither remote field is reset to null anywhere in this class, so after the first remote
     * callback the matching delegate events stay ignored for the life of the object.
     */
    private MergedTvAccount remoteMergedTvAccount = null;

    public RemoteAuthenticationService(SerializableStandIn<RemoteAuthenticationService> standIn) {
        super(new MergedTvAccountsFactoryImpl(), null, null, CorePlatform.MOBILE);
        this.standIn = standIn;
    }

    protected Object writeReplace() {
        return standIn;
    }

    public void setDelegate(AuthenticationService delegate) {
        this.delegate = delegate;
        // The subscription tokens are not kept, so calling setDelegate again adds subscriptions on
        // the new delegate and leaves the earlier ones in place.
        this.delegate.currentActiveTvAccountInfo().subscribe(new SCRATCHObservable.Callback<ActiveTvAccountInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ActiveTvAccountInfo activeTvAccountInfo) {
                // The delegate account is stored on every event, even when it is suppressed, so
                // that getActiveTvAccount has a value until a remote account exists.
                delegateTvAccount = activeTvAccountInfo.getActiveTvAccount();
                if (remoteMergedTvAccount == null) {
                    notifyTvAccountChanged(activeTvAccountInfo.getPreviousTvAccount(), activeTvAccountInfo.getActiveTvAccount(), activeTvAccountInfo.getUpdateReason());
                }
            }
        });
        this.delegate.currentTvAccountListInfo().subscribe(new SCRATCHObservable.Callback<TvAccountListInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, TvAccountListInfo tvAccountListInfo) {
                // The old list is captured before the field is overwritten so that the
                // notification carries both the previous and the new list.
                List<MergedTvAccount> previousList = currentTvAccountList;
                currentTvAccountList = tvAccountListInfo.getTvAccountList();
                // The list notification is gated on the remote account rather than the remote
                // session; a remote session alone does not stop it.
                if (remoteMergedTvAccount == null) {
                    notifyTvAccountListChanged(previousList, currentTvAccountList, tvAccountListInfo.getUpdateReason());
                }
            }
        });
        this.delegate.currentAuthenticationState().subscribe(new SCRATCHObservable.Callback<AuthenticationState>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, AuthenticationState authenticationState) {
                // Success and failure are both suppressed once a remote session exists, so a
                // delegate failure cannot override a session the remote side reported.
                if (authenticationState.isSuccess()) {
                    AuthenticationSession currentSession = authenticationState.getSession();
                    AuthenticationUpdateReason authenticationUpdateReason = authenticationState.getUpdateReason();

                    if (remoteAuthenticationSession == null) {
                        notifyAuthenticationSuccess(currentSession, authenticationUpdateReason);
                    }
                } else {
                    if (remoteAuthenticationSession == null) {
                        notifyAuthenticationFailure(authenticationState.getErrorCode());
                    }
                }
            }
        });
    }

    public ZeroPageRemoteAuthenticationCallback.Stub getZeroPageRemoteAuthenticationCallback() {
        return zeroPageRemoteAuthenticationCallback;
    }

    @Override
    public void clearCredentials() {
        delegate.clearCredentials();
    }

    @Override
    public String getUsername() {
        return delegate.getUsername();
    }

    @Override
    public void setCredentials(String username, String password, boolean rememberPassword) {
        delegate.setCredentials(username, password, rememberPassword);
    }

    @Override
    public MergedTvAccount getActiveTvAccount() {
        // For example, before any remote callback this returns the delegate's last active account,
        // or null if the delegate has not emitted one; after onActiveTvAccountChanged it returns
        // the remote account.
        return remoteMergedTvAccount != null ? remoteMergedTvAccount : delegateTvAccount;
    }

    @Override
    public void setMergedTvAccount(MergedTvAccount mergedTvAccount) {
        delegate.setMergedTvAccount(mergedTvAccount);
    }

    @Override
    public SCRATCHObservable<SCRATCHDateProvider> serverTime() {
        return delegate.serverTime();
    }

    @Override
    public String getCurrentDeviceUDID() {
        return delegate.getCurrentDeviceUDID();
    }

    @Override
    public Map<String, Object> getContext() {
        return delegate.getContext();
    }

    @Override
    public void switchToGuestTvAccount() {
        delegate.switchToGuestTvAccount();
    }

    @Override
    public void switchToBUPTvAccount() {
        delegate.switchToBUPTvAccount();
    }

    @Override
    public void purgeAllSessionData() {
        delegate.purgeAllSessionData();
    }

    @Override
    public void refreshSession() {
        delegate.refreshSession();
    }

    @Override
    public void cancelRefreshSession() {
        delegate.cancelRefreshSession();
    }

    private final ZeroPageRemoteAuthenticationCallback.Stub zeroPageRemoteAuthenticationCallback = new ZeroPageRemoteAuthenticationCallback.Stub() {
        @Override
        public void onAuthenticationSuccess(String authenticationToken, long cTokenExpiryDateInMillis) throws RemoteException {
            // The expiry arrives as epoch milliseconds and is wrapped in a Date; the session is
            // stored before notifying so that delegate authentication events are already
            // suppressed when listeners react.
            remoteAuthenticationSession = new AuthenticationSessionImpl(null, authenticationToken, new Date(cTokenExpiryDateInMillis), null);
            notifyAuthenticationSuccess(remoteAuthenticationSession, AuthenticationUpdateReason.UNKNOWN);
        }

        @Override
        public void onAuthenticationFailure() throws RemoteException {
        }

        @Override
        public void onActiveTvAccountChanged(String tvAccountId, boolean isGuest, String networkType, String address, String channelMap, String providersMap, String subscriptionsToken, List<String> providers, List<String> callSigns, String tvService) throws RemoteException {
            // The prior remote account is null on the first call, so the first notification
            // reports a change from null rather than from the delegate's account.
            MergedTvAccount previousTvAccount = remoteMergedTvAccount;

            // Unrecognised keys fall back to the defaults passed to fromKey: NetworkType.UNKNOWN
            // for the network and TvService.OTTO for the service.
            TvAccount tvAccount = new RemoteTVAccount(tvAccountId, isGuest, KeyTypeMapper.fromKey(networkType, NetworkType.values(), NetworkType.UNKNOWN), address,
                    channelMap, providersMap, subscriptionsToken, providers, callSigns, KeyTypeMapper.fromKey(tvService, TvService.values(), TvService.OTTO));
            // The merged account is built from this single account and an empty list of other
            // accounts.
            remoteMergedTvAccount = new MergedTvAccountImpl(tvAccount, new ArrayList<>());

            notifyTvAccountChanged(previousTvAccount, remoteMergedTvAccount, AuthenticationUpdateReason.UNKNOWN);
        }
    };

    /**
     * Immutable account built only from the values carried by the remote callback; it reports no
     * warnings and no authentication methods, and its logo is always FIBE.
     */
    private static class RemoteTVAccount extends BaseTvAccount {
        private final String id;
        private final boolean guest;
        private final NetworkType networkType;
        private final String serviceAddress;
        private final TvService tvService;

        public RemoteTVAccount(String id, boolean guest, NetworkType networkType, String serviceAddress, String channelMap,
                String providersMap, String subscriptionToken, List<String> providers, List<String> callSigns, TvService defaultTvService) {
            super(channelMap, providersMap, subscriptionToken, providers, callSigns);
            this.id = id;
            this.guest = guest;
            this.networkType = networkType;
            this.serviceAddress = serviceAddress;
            // The defaultTvService argument is stored as the account's service and returned
            // unchanged by getTvService.
            this.tvService = defaultTvService;
        }

        @Override
        public List<AuthenticationWarningCode> getWarnings() {
            return Collections.emptyList();
        }

        @Override
        public String getTvAccountId() {
            return id;
        }

        @Override
        public String getAddress() {
            return serviceAddress;
        }

        @Override
        public List<AuthenticationMethod> getAuthenticationMethods() {
            return Collections.emptyList();
        }

        @Override
        public NetworkType getNetwork() {
            return networkType;
        }

        @Override
        public boolean isGuest() {
            return guest;
        }

        @Override
        protected Boolean isFeatureEnabledForCurrentAccount(Feature feature) {
            // Recordings are reported as disabled only while the NO_PVR_DETECTION feature flag is
            // active; null is returned in every other case, giving no per-account answer.
            if (FonseFeature.NO_PVR_DETECTION.isActive() && Feature.RECORDINGS == feature) {
                return false;
            }
            return null;
        }

        @Override
        public TvService getTvService() {
            return tvService;
        }

        @Override
        public TvServiceLogo getLogo() {
            return TvServiceLogo.FIBE;
        }
    }

}
