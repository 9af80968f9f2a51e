/*
 * Tracks network connectivity reported by the companion SDK's connectivity monitor and forwards it
 * to registered listeners. The constructor subscribes to the monitor, seeds the current
 * connectivity and network identity, and obtains the telephony service that supplies the operator
 * name. A connect event replaces the network name and connectivity. A disconnect event clears the
 * name to empty and sets NONE. Each event pushes name, connectivity and operator name to every
 * listener in registration order, and a newly registered listener gets the current state at once.
 */
package ca.evtara.fiberemote.connectivity;

import android.content.Context;
import android.telephony.TelephonyManager;

import ca.evtara.fiberemote.core.authentication.ConnectivityManager;
import ca.evtara.fiberemote.core.authentication.ConnectivityManagerListener;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityManagerImpl implements ConnectivityManager, ConnectivityMonitor.ConnectivityStateListener {

    private ConnectivityManagerListener.Connectivity connectivity;
    private List<ConnectivityManagerListener> listeners = new ArrayList<ConnectivityManagerListener>();
    private String networkName;
    private final TelephonyManager telephonyManager;


    public ConnectivityManagerImpl(CompanionSDK companionSdk, Context context) {
        companionSdk.getConnectivityMonitor().addConnectivityStateListener(this);
        ConnectivityMonitor.NetworkType networkType = companionSdk.getConnectivityMonitor().getCurrentNetworkType();
        setConnectivityInfo(networkType);
        networkName = companionSdk.getConnectivityMonitor().getNetworkIdentity();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void setConnectivityInfo(ConnectivityMonitor.NetworkType networkType) {
        // A null network type is treated as no active network and maps to NONE. A non-null type
        // goes through the switch below.
        final boolean isNetworkTypeActive = networkType != null;

        connectivity = isNetworkTypeActive ? getConnectivityFromCompanionSdkNetworkType(networkType)
                : ConnectivityManagerListener.Connectivity.NONE;
    }

    private ConnectivityManagerListener.Connectivity getConnectivityFromCompanionSdkNetworkType(ConnectivityMonitor.NetworkType networkType) {
        ConnectivityManagerListener.Connectivity currentConnectivity;
        // Any SDK network type other than WIFI or MOBILE maps to UNKNOWN.
        switch (networkType) {
            case WIFI:
                currentConnectivity = ConnectivityManagerListener.Connectivity.WIFI;
                break;
            case MOBILE:
                currentConnectivity = ConnectivityManagerListener.Connectivity.MOBILE;
                break;
            default:
                currentConnectivity = ConnectivityManagerListener.Connectivity.UNKNOWN;
                break;
        }
        return currentConnectivity;
    }


    /* overrides from ca.evtara.fiberemote.core.authentication.ConnectivityManager */
    @Override
    public void registerListener(ConnectivityManagerListener listener) {
        // Duplicates are not filtered, so a listener registered twice receives each later
        // notification twice. The immediate callback delivers the state as it stands now.
        listeners.add(listener);
        listener.connectivityChanged(networkName, connectivity, getNetworkOperatorName());
    }

    private String getNetworkOperatorName() {
        // The operator name is read fresh on every notification rather than cached, so it reflects
        // the telephony service at call time.
        return telephonyManager.getNetworkOperatorName();
    }


    /* overrides from  com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor.ConnectivityStateListener */
    @Override
    public void onNetworkConnected(ConnectivityMonitor.NetworkType networkType, String networkAddress, String networkIdentity) {
        // Identity and connectivity are updated before notifying so listeners see the new values.
        // The networkAddress argument is not used.
        this.networkName = networkIdentity;
        setConnectivityInfo(networkType);
        notifyConnectivityListeners();
    }

    private void notifyConnectivityListeners() {
        for (ConnectivityManagerListener listener : listeners) {
            listener.connectivityChanged(networkName, connectivity, getNetworkOperatorName());
        }
    }

    @Override
    public void onNetworkDisconnected() {
        // On disconnect the name becomes an empty string, not null.
        this.networkName = "";
        this.connectivity = ConnectivityManagerListener.Connectivity.NONE;
        notifyConnectivityListeners();
    }
}
