/*
 * Keeps one current NetworkState and rebuilds it when the connectivity manager reports a change,
 * when the active TV account changes, or when the authentication state changes.
 * connectivityChanged writes the connected, name and operator fields, and processNewTvAccount
 * reuses their last values with the account's network type, so whichever event came last sets the
 * type. Each rebuilt state passes through updateAndNotifyIfNeeded, which replaces the state and
 * notifies subscribers only on a real difference.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.ConnectivityManager;
import ca.evtara.fiberemote.core.authentication.ConnectivityManagerListener;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class NetworkStateServiceImpl implements ConnectivityManagerListener, NetworkStateService {

    private final SerializableStandIn<NetworkStateService> standIn;
    private final SCRATCHObservableImpl<NetworkStateChangeData> networkStateChangeDataObservable = new SCRATCHObservableImpl<NetworkStateChangeData>(true);

    /**
     * Holds the master account from the last active-account event. It is reused on authentication
     * changes and stays null until the first such event, which gives the type UNKNOWN.
     */
    private TvAccount activeTvAccount;

    private final Toaster toaster;

    // The Network State is composed of many elements. We keep all of them so that a new state can be built on each change.
    private boolean connected;
    /**
     * Like connected and the operator name, this keeps its default until the first connectivity
     * callback. An account event that arrives first therefore builds a disconnected state whose
     * null name becomes an empty string.
     */
    private String networkName;
    private String networkOperatorName;
    private NetworkState networkState;

    public NetworkStateServiceImpl(SerializableStandIn<NetworkStateService> standIn,
                                   final SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountWatchable,
                                   final SCRATCHObservable<AuthenticationService.AuthenticationState> authenticationState,
                                   ConnectivityManager connectivityManager,
                                   Toaster toaster) {
        this.standIn = standIn;
        this.toaster = toaster;
        // Starting state before any event: type UNKNOWN, connected, with an empty name and
        // operator. Only non-null states are assigned later, so getCurrentNetworkState never
        // returns null.
        this.networkState = new NetworkStateImpl(NetworkType.UNKNOWN, true, "", "");

        activeTvAccountWatchable.subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo) {
                activeTvAccount = activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount();
                processNewTvAccount(activeTvAccount);
            }
        });
        authenticationState.subscribe(new SCRATCHObservable.Callback<AuthenticationService.AuthenticationState>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.AuthenticationState eventData) {
                // Refresh the network state on every authentication state change
                processNewTvAccount(activeTvAccount);

            }
        });


        // Connectivity
        if (connectivityManager != null) {
            // Without a manager, the state changes only through account and authentication events.
            connectivityManager.registerListener(this);
        }

    }

    @SuppressWarnings("unused")
    protected Object writeReplace() {
        return this.standIn;
    }

    @Override
    public NetworkState getCurrentNetworkState() {
        return this.networkState;
    }

    @Override
    public SCRATCHObservable<NetworkStateChangeData> onNetworkStateChanged() {
        return this.networkStateChangeDataObservable;
    }

    private void updateAndNotifyIfNeeded(NetworkState newNetworkState) {
        NetworkState oldNetworkState = this.networkState;
        if (!newNetworkState.equals(oldNetworkState)) {
            this.networkState = newNetworkState;
            // The field is updated before notifying, so a subscriber calling
            // getCurrentNetworkState inside its callback already sees the new state.
            this.networkStateChangeDataObservable.notifyEvent(new NetworkStateChangeData(oldNetworkState, newNetworkState));
        }
    }

    private void processNewTvAccount(TvAccount tvAccount) {
        final boolean hasTvAccount = tvAccount != null;
        // This type replaces whatever type connectivity last derived.
        final NetworkType type = hasTvAccount ? tvAccount.getNetwork() : NetworkType.UNKNOWN;
        updateAndNotifyIfNeeded(new NetworkStateImpl(type, this.connected, this.networkName, this.networkOperatorName));
    }

    @Override
    public void connectivityChanged(String networkName, ConnectivityManagerListener.Connectivity connectivity, String networkOperatorName) {
        this.connected = isConnectivityConnected(connectivity);
        this.networkName = networkName;
        this.networkOperatorName = networkOperatorName;

        // Runs before the state comparison, so the toast is shown or hidden on every callback,
        // even one that leaves the state unchanged.
        showConnectivityToast();

        boolean isMobile = connectivity == ConnectivityManagerListener.Connectivity.MOBILE;
        NetworkType previousNetworkType = networkState.getNetworkType();
        // MOBILE connectivity always yields MOBILE. Any other connectivity, including NONE,
        // derives a type from the previous one, so a disconnected state still carries a type.
        NetworkType type = isMobile ? NetworkType.MOBILE : getNewNetworkType(previousNetworkType, connectivity);
        NetworkState newNetworkState = new NetworkStateImpl(type, this.connected, networkName, networkOperatorName);
        updateAndNotifyIfNeeded(newNetworkState);
    }

    private NetworkType getNewNetworkType(NetworkType previousNetworkType, ConnectivityManagerListener.Connectivity connectivity) {
        NetworkType type;
        // Only a previous IN_HOME_WIFI survives a non-mobile change. For example, MOBILE, UNKNOWN
        // or OUT_OF_HOME_WIFI followed by a non-mobile change gives OUT_OF_HOME_WIFI, and any
        // other previous type yields null.
        switch (previousNetworkType) {
            case IN_HOME_WIFI:
                type = connectivity == ConnectivityManagerListener.Connectivity.MOBILE ? NetworkType.MOBILE : NetworkType.IN_HOME_WIFI;
                break;
            case MOBILE:
                type = connectivity == ConnectivityManagerListener.Connectivity.MOBILE ? NetworkType.MOBILE : NetworkType.OUT_OF_HOME_WIFI;
                break;
            case UNKNOWN:
            case OUT_OF_HOME_WIFI:
                type = connectivity == ConnectivityManagerListener.Connectivity.MOBILE ? NetworkType.MOBILE : NetworkType.OUT_OF_HOME_WIFI;
                break;
            default:
                type = null;
                break;
        }
        return type;
    }

    private void showConnectivityToast() {
        // Each disconnected callback requests a new sticky toast whose close button hides it.
        if (!this.connected) {
            MetaButtonImpl closeButton = new MetaButtonImpl();
            closeButton.setText(CoreLocalizedStrings.TOAST_CLOSE_BUTTON_MESSAGE.get());
            closeButton.setButtonStyle(MetaButton.ButtonStyle.NORMAL);
            closeButton.setIsVisible(true);
            closeButton.setIsEnabled(true);
            closeButton.setImage(MetaButton.Image.TOAST_CLOSE);
            final Toaster toaster = this.toaster;
            closeButton.setExecuteCallback(new Executable.Callback<MetaButton>() {
                @Override
                public void onExecute(MetaButton sender) {
                    toaster.hideStickyToast();
                }
            });
            toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.GENERIC_OFFLINE_ERROR_MESSAGE, closeButton, Toast.Style.STICKY));
        } else {
            this.toaster.hideStickyToast();
        }
    }

    private boolean isConnectivityConnected(ConnectivityManagerListener.Connectivity connectivity) {
        // NONE and UNKNOWN both count as disconnected, and every other value counts as connected.
        return connectivity != ConnectivityManagerListener.Connectivity.NONE && connectivity != ConnectivityManagerListener.Connectivity.UNKNOWN;
    }
}
