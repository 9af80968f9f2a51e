package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationParameters;
import ca.evtara.fiberemote.core.authentication.connector.ContextProvider;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzDevice;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccount;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Defines the default context values.
 * {@code clientName, clientVersion, deviceLanguage and DeviceInfo} values are always included.
 * {@code sessionId and location} values are added once a session exists (optional).
 * <p/>
 * The whole context is replaced each time it is updated.
 */
public class FonseV3ContextProvider implements ContextProvider
{
    /**
     * Replaced as a whole by updateContext and never changed in place. Readers work on a copy of
     * it.
     */
    private volatile Map<String, Object> contextMap = new HashMap<>();
    private final AuthnzDevice deviceInfo;
    private final String deviceUDID;
    private final String clientName;
    private final String clientVersion;
    private final String deviceLanguage;
    private final LazyInitReference<NetworkStateService> networkStateService;

    public FonseV3ContextProvider(AuthnzDevice deviceInfo, String deviceUDID, String clientName, String clientVersion,
                                  String deviceLanguage, LazyInitReference<NetworkStateService> networkStateService)
    {
        this.deviceInfo = deviceInfo;
        this.deviceUDID = deviceUDID;
        this.clientName = clientName;
        this.clientVersion = clientVersion;
        this.deviceLanguage = deviceLanguage;
        this.networkStateService = networkStateService;
    }

    /**
     * {@inheritDoc}
     * The context map contains the following keys:
     * <ul>
     * <li>deviceId</li>
     * <li>sessionId</li>
     * <li>device (Map)
     * <ul>
     * <li>platform</li>
     * <li>model</li>
     * <li>name</li>
     * <li>version</li>
     * <li>language</li>
     * </ul>
     * </li>
     * <li>client (Map)
     * <ul>
     * <li>name</li>
     * <li>version</li>
     * </ul>
     * </li>
     * <li>location (Map)
     * <ul>
     * <li>country</li>
     * <li>province</li>
     * <li>locality</li>
     * <li>postalCode</li>
     * <li>latitude</li>
     * <li>longitude</li>
     * </ul>
     * </li>
     * <li>tvService</li>
     * <li>networkType</li>
     * <li>networkProvider</li>
     * <li>tva (tv account)</li>
     * </ul>
     */
    @Override
    public Map<String, Object> getContextForTvAccountId(String tvAccountId, FonseV3AuthenticationSession fonseSession)
    {
        // Per-account keys go into a copy, so one account's values never reach the shared map or a
        // later call.
        Map<String, Object> updatedContext = new HashMap<>(contextMap);
        AuthnzSession session = null;

        if (fonseSession != null)
        {
            session = fonseSession.getAuthnzSession();
        }

        if (session != null)
        {
            for (AuthnzSessionTvAccount account : session.getTvAccounts())
            {
                // If several accounts share the id, the last one wins. With no match, or a null
                // tvAccountId, no per-account keys are added.
                if (account.getTvAccountId().equals(tvAccountId))
                {
                    updatedContext.put("tvService", account.getTvService().getKey());
                    updatedContext.put("networkType", account.getNetwork().toString());
                    updatedContext.put("networkProvider", getNetworkProvider(session, account));
                    updatedContext.put("tva", account.getTvAccountId());
                }
            }
        }
        return updatedContext;
    }

    private String getNetworkProvider(AuthnzSession session, AuthnzSessionTvAccount account)
    {
        // MOBILE_OTHER takes the operator name from the current network state, read at each call.
        // All other networks use the session's provider flag.
        return account.getNetwork() == AuthnzSessionTvAccount.Network.MOBILE_OTHER ?
                networkStateService.get().getCurrentNetworkState().getNetworkOperatorName()
                : session.isBellProvider() ? "BELL" : "NON_BELL";
    }

    @Override
    public void updateContext(AuthenticationParameters authenticationParameters)
    {
        // A fresh map is built and swapped in at the end, so a reader sees either the old context
        // or the new one, never a half-filled one.
        Map<String, Object> newContext = new HashMap<>();

        // Add the following static values to the context
        newContext.put("deviceId", deviceUDID);
        updateContextDevice(newContext);
        updateContextClient(newContext);

        // If we already have been authenticated fill more data
        FonseV3AuthenticationSession session = authenticationParameters.getSession();
        // Without a session, sessionId and location are left out entirely.
        if (session != null)
        {
            newContext.put("sessionId", session.getAuthnzSession().getSessionId());
            updateContextLocation(newContext, authenticationParameters.getLocation());
        }

        synchronized (this)
        {
            this.contextMap = newContext;
        }
    }

    /**
     * {@code location} values
     */
    private void updateContextLocation(Map<String, Object> newContext, AuthnzLocation location)
    {
        // A null location leaves the "location" key out rather than storing empty values.
        if (location != null)
        {
            HashMap<String, String> locationMap = new HashMap<>();
            locationMap.put("country", location.getCountry());
            locationMap.put("province", location.getProvince());
            locationMap.put("locality", location.getLocality());
            locationMap.put("postalCode", location.getPostalCode());
            // %f gives six decimals, so 45.5 becomes "45.500000". Locale.US is used, so the
            // decimal separator is always a dot.
            locationMap.put("latitude", String.format(Locale.US, "%1$f", location.getLatitude()));
            locationMap.put("longitude", String.format(Locale.US, "%1$f", location.getLongitude()));

            newContext.put("location", locationMap);
        }
    }

    /**
     * {@code DeviceInfo, deviceLanguage} values
     */
    private void updateContextDevice(Map<String, Object> newContext)
    {
        HashMap<String, String> deviceMap = new HashMap<>();
        deviceMap.put("platform", deviceInfo.getPlatform());
        deviceMap.put("model", deviceInfo.getModel());
        deviceMap.put("name", deviceInfo.getName());
        deviceMap.put("version", deviceInfo.getVersion());
        deviceMap.put("language", deviceLanguage);

        newContext.put("device", deviceMap);
    }

    /**
     * {@code clientName, clientVersion} values
     */
    private void updateContextClient(Map<String, Object> newContext)
    {
        HashMap<String, String> clientMap = new HashMap<>();
        clientMap.put("name", clientName);
        clientMap.put("version", clientVersion);
        newContext.put("client", clientMap);
    }

}
