/*
 * Publishes the pairing authentication tokens for the current network as an observable
 * PairingTokensData, looking tokens up by network identity. The constructor publishes the tokens
 * for the monitor's current identity before it registers for connectivity and pairing-state
 * callbacks. A new connection republishes the tokens for the identity that the connection reports.
 * A pairing-state change republishes them for the identity the monitor reports at that moment.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.core.authentication.AuthnzPairingTokenProvider;
import ca.evtara.fiberemote.core.authentication.impl.PairingTokensDataImpl;

import com.evtara.cts.iptv.companion.sdk.auth.PairingAuthStbListener;
import com.evtara.cts.iptv.companion.sdk.network.ConnectivityMonitor;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Arrays;

public class AndroidAuthnzPairingTokenProvider implements AuthnzPairingTokenProvider, PairingAuthStbListener.PairingAuthStateChangeListener, ConnectivityMonitor.ConnectivityStateListener {

    private SCRATCHObservableImpl<PairingTokensData> pairingTokenObservable = new SCRATCHObservableImpl<>(true);
    private ConnectivityMonitor connectivityMonitor;
    private PairingAuthStbListener pairingAuthListener;

    public AndroidAuthnzPairingTokenProvider(ConnectivityMonitor connectivityMonitor, PairingAuthStbListener pairingAuthsbListener) {
        this.connectivityMonitor = connectivityMonitor;
        this.pairingAuthListener = pairingAuthsbListener;
        pairingTokenObservable.notifyEvent(
                new PairingTokensDataImpl(Arrays.asList(pairingAuthsbListener.getListOfAuthenticationTokens(connectivityMonitor.getNetworkIdentity())))
        );
        connectivityMonitor.addConnectivityStateListener(this);
        pairingAuthsbListener.setStateListener(this);
    }

    @Override
    public void onNetworkConnected(ConnectivityMonitor.NetworkType networkType, String localIpv4Address, String networkIdentity) {
        // Queries with the identity passed in the callback rather than asking the monitor again.
        pairingTokenObservable.notifyEventIfChanged(
                new PairingTokensDataImpl(Arrays.asList(pairingAuthListener.getListOfAuthenticationTokens(networkIdentity)))
        );
    }

    /**
     * Tokens are left as they were on disconnect, so subscribers keep the last set until the next
     * connection.
     */
    @Override
    public void onNetworkDisconnected() {
        // nothing to do here
    }

    @Override
    public SCRATCHObservable<PairingTokensData> pairingTokens() {
        return pairingTokenObservable;
    }

    @Override
    public void pairingAuthStateChanged(boolean oldStbWasReAdded) {
        PairingTokensDataImpl newEventData = new PairingTokensDataImpl(Arrays.asList(pairingAuthListener.getListOfAuthenticationTokens(connectivityMonitor.getNetworkIdentity())));
        pairingTokenObservable.notifyEventIfChanged(newEventData);
    }
}
