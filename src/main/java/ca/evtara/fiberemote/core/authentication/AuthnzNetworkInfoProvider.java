/*
 * Publishes current network details as an observable stream: mobile operator, IMSI, network
 * identity, connected flag and access network. The access network of an emitted value can be
 * changed afterwards through setAccessNetwork.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParameters;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface AuthnzNetworkInfoProvider
{
    interface NetworkInfo
    {
        String getMobileOperator();

        String getImsi();

        String getNetworkIdentity();

        boolean isConnected();

        AuthnzCreateUpdateSessionParameters.AccessNetwork getAccessNetwork();

        void setAccessNetwork(AuthnzCreateUpdateSessionParameters.AccessNetwork accessNetwork);
    }

    SCRATCHObservable<NetworkInfo> networkInfo();
}
