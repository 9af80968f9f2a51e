/*
 * Collects the current Wi-Fi and cellular signal strengths in dBm for analytics.
 * getAnalyticsContext reads three things: the Wi-Fi RSSI from the WifiManager, the strength of the
 * first cell reported by the TelephonyManager, and the network type from NetworkStateService. It
 * hands all three to NetworkStrengthModel, which turns them into the returned map. Either strength
 * can come back null, and the model then leaves its key out of the map.
 */
package ca.evtara.fiberemote.networkProvider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.signalStrength.SignalStrengthProvider;
import ca.evtara.fiberemote.networkProvider.CellularImplementation.CellularInfoFactory;
import ca.evtara.fiberemote.networkProvider.CellularImplementation.NetworkStrengthModel;
import ca.evtara.fiberemote.networkProvider.CellularImplementation.SignalStrength;

import java.util.Map;

public class AndroidNetworkStrengthProvider implements SignalStrengthProvider
{
    private final WifiManager wifiManager;
    private final TelephonyManager telephonyManager;
    private final CellularInfoFactory cellularInfoFactory = new CellularInfoFactory();
    private final Context context;
    private NetworkStateService networkStateService;

    public AndroidNetworkStrengthProvider(final Context context, final NetworkStateService networkStateService)
    {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.networkStateService = networkStateService;
    }

    @Override
    public Map<String, Object> getAnalyticsContext()
    {
        // Each reading is taken fresh on every call; nothing is cached between calls.
        final Integer wifiStrength = getWifiConnectionStrength();
        final Integer cellularStrength = getCellularInfo();
        final NetworkType networkState = networkStateService.getCurrentNetworkState().getNetworkType();
        NetworkStrengthModel networkStrengthModel = new NetworkStrengthModel(wifiStrength, cellularStrength, networkState);

        return networkStrengthModel.getNetworkContext();
    }

    /**
     * Returns the RSSI of the current Wi-Fi connection, or null when the system gave no
     * WifiManager.
     */
    private Integer getWifiConnectionStrength()
    {
        Integer rssi = null;
        if (wifiManager != null)
        {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            rssi = wifiInfo.getRssi();
        }

        return rssi;
    }

    private Integer getCellularInfo()
    {
        // A cellular reading is tried only when coarse location permission is granted, a
        // TelephonyManager exists and the cell list is non-null; otherwise, or when that list is
        // empty, null is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && telephonyManager != null && supportCellularInfo())
        {
            if (telephonyManager.getAllCellInfo().size() > 0)
            {
                // Only the first reported cell is measured, and getAllCellInfo is queried again
                // here rather than reused from the size check.
                CellInfo cellInfo = telephonyManager.getAllCellInfo().get(0);
                final CellularInfo cellularInfo = cellularInfoFactory.createCellularInfo(cellInfo);

                // The factory yields null for cell types other than LTE, CDMA and GSM, and this
                // method then returns null.
                if (cellularInfo != null)
                {
                    SignalStrength signalStrength = cellularInfo.getCellularInformation();
                    return signalStrength.getSignalStrengthDbm();
                }
            }
        }

        return null;
    }

    private boolean supportCellularInfo()
    {
        return this.telephonyManager.getAllCellInfo() != null;
    }
}
