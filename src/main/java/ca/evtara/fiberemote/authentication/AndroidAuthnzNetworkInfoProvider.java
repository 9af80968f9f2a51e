/*
 * Publishes the device's network and telephony details as an observable NetworkInfo for
 * authentication. The constructor looks up the TelephonyManager, registers for connectivity
 * callbacks and publishes an initial snapshot. After that, onNetworkConnected publishes a fresh
 * snapshot built from the callback's arguments, onNetworkDisconnected republishes the last
 * snapshot with the connected flag cleared, and refreshPhoneInformation rebuilds the snapshot from
 * the current connectivity state. Each snapshot combines the access network, network identity,
 * connected flag, subscriber id and SIM operator.
 */
package ca.evtara.fiberemote.authentication;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import ca.evtara.fiberemote.core.authentication.AuthnzNetworkInfoProvider;
import ca.evtara.fiberemote.core.authentication.impl.NetworkInfoImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParameters;

import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class AndroidAuthnzNetworkInfoProvider implements PhoneInfoProvider, AuthnzNetworkInfoProvider, ConnectivityMonitor.ConnectivityStateListener {

    private final SCRATCHObservableImpl<NetworkInfo> networkInfo = new SCRATCHObservableImpl<>(true);
    private final ConnectivityMonitor connectivityMonitor;
    private final TelephonyManager telephonyMgr;
    private final Context androidContext;

    public AndroidAuthnzNetworkInfoProvider(ConnectivityMonitor connectivityMonitor, Context androidContext) {
        this.connectivityMonitor = connectivityMonitor;
        this.androidContext = androidContext;
        this.telephonyMgr = (TelephonyManager) androidContext.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityMonitor.addConnectivityStateListener(this);
        notifyCurrentNetworkInfo();
    }

    /**
     * Builds a snapshot from the monitor's current state; the device counts as connected exactly
     * when the monitor reports a non-null network type.
     */
    private void notifyCurrentNetworkInfo() {
        NetworkInfoImpl newNetworkInfo = new NetworkInfoImpl(
                getAccessNetwork(connectivityMonitor.getCurrentNetworkType()),
                connectivityMonitor.getNetworkIdentity(),
                connectivityMonitor.getCurrentNetworkType() != null,
                getSubscriberIdIfAllowed(),
                telephonyMgr.getSimOperator());
        networkInfo.notifyEventIfChanged(newNetworkInfo);
    }

    /**
     * Returns null instead of reading the subscriber id when canQueryForSubscriberId is false, so
     * a snapshot carries a null IMSI when READ_PHONE_STATE is denied.
     */
    private String getSubscriberIdIfAllowed() {
        return canQueryForSubscriberId() ? telephonyMgr.getSubscriberId() : null;
    }

    private boolean canQueryForSubscriberId() {
        // The subscriber id is only read when READ_PHONE_STATE is not denied
        final int permissionResult = ActivityCompat.checkSelfPermission(androidContext, Manifest.permission.READ_PHONE_STATE);
        return permissionResult != PackageManager.PERMISSION_DENIED;
    }

    @Override
    public SCRATCHObservable<NetworkInfo> networkInfo() {
        return networkInfo;
    }

    @Override
    public void onNetworkConnected(ConnectivityMonitor.NetworkType networkType, String localIpv4Address, String networkIdentity) {
        networkInfo.notifyEvent(new NetworkInfoImpl(getAccessNetwork(networkType), networkIdentity, true, getSubscriberIdIfAllowed(), telephonyMgr.getSimOperator()));
    }

    /**
     * Maps WIFI and MOBILE to the matching AccessNetwork; a null type or any other NetworkType
     * value leaves the result null.
     */
    private AuthnzCreateUpdateSessionParameters.AccessNetwork getAccessNetwork(ConnectivityMonitor.NetworkType networkType) {
        AuthnzCreateUpdateSessionParameters.AccessNetwork accessNetwork = null;
        if (networkType != null) {
            switch (networkType) {
                case WIFI:
                    accessNetwork = AuthnzCreateUpdateSessionParameters.AccessNetwork.WIFI;
                    break;
                case MOBILE:
                    accessNetwork = AuthnzCreateUpdateSessionParameters.AccessNetwork.MOBILE;
                    break;
            }
        }
        return accessNetwork;
    }

    @Override
    public void onNetworkDisconnected() {
        // Keeps every field of the last published snapshot and only sets the connected flag to
        // false, so subscribers keep the last known access network, identity, IMSI and operator
        // while offline.
        NetworkInfo lastResult = networkInfo.getLastResult();
        networkInfo.notifyEventIfChanged(new NetworkInfoImpl(lastResult.getAccessNetwork(), lastResult.getNetworkIdentity(), false, lastResult.getImsi(), lastResult.getMobileOperator()));
    }

    @Override
    public void refreshPhoneInformation() {
        // Re-reads the subscriber id and SIM operator along with the connectivity state, which
        // picks up, for example, a READ_PHONE_STATE grant made after construction.
        notifyCurrentNetworkInfo();
    }
}
