/*
 * Holds a Wi-Fi strength, a cellular strength and a network type, and turns them into an analytics
 * map that has an entry only for each non-null value.
 */
package ca.evtara.fiberemote.networkProvider.CellularImplementation;

import ca.evtara.fiberemote.core.authentication.NetworkType;

import java.util.HashMap;
import java.util.Map;

public class NetworkStrengthModel
{
    private Integer wifiStrength;
    private Integer cellularStrength;
    private NetworkType networkState;

    public NetworkStrengthModel(Integer wifiStrength, Integer cellularStrength, NetworkType networkState)
    {
        this.wifiStrength = wifiStrength;
        this.cellularStrength = cellularStrength;
        this.networkState = networkState;
    }

    public Map<String, Object> getNetworkContext()
    {
        HashMap<String, Object> networkHashMap = new HashMap<>();

        if (wifiStrength != null)
        {
            networkHashMap.put("strengthWifiDbm", wifiStrength);
        }

        if (cellularStrength != null)
        {
            networkHashMap.put("strengthCellDbm", cellularStrength);
        }

        String formatNetworkType = formatNetworkType();
        if (formatNetworkType != null)
        {
            networkHashMap.put("networkType", formatNetworkType);
        }

        // For example, Wi-Fi -60, cellular null and IN_HOME_WIFI give strengthWifiDbm -60,
        // networkType as the type's toString text and strengthCurrentTypeDbm -60, with no
        // strengthCellDbm entry.
        Integer currentNetwork = getCurrentNetwork();
        if (currentNetwork != null)
        {
            networkHashMap.put("strengthCurrentTypeDbm", currentNetwork);
        }

        return networkHashMap;
    }

    private String formatNetworkType()
    {
        return this.networkState != null ? this.networkState.toString() : null;
    }

    /**
     * Picks the strength of the active network: cellular for MOBILE, Wi-Fi for either Wi-Fi type,
     * and null for any other type or a null type.
     */
    private Integer getCurrentNetwork()
    {
        return (this.networkState == NetworkType.MOBILE) ? this.cellularStrength
                : (this.networkState == NetworkType.IN_HOME_WIFI || this.networkState == NetworkType.OUT_OF_HOME_WIFI) ? this.wifiStrength
                : null;
    }
}
