package ca.evtara.fiberemote.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Retrieve the most secure device ID available. We follow this order : IMEI, ANDROID_ID and wifi
 * MAC address. If all fail, then we'll generate a new device id. It is cached in the shared preferences.
 */
public class AndroidDeviceIDUtil {

    /**
     * Returns the persisted id if it is non-empty. Otherwise it tries IMEI, then ANDROID_ID, then
     * the Wi-Fi MAC, and persists the first non-empty one so later calls return the same id.
     */
    public static String getDeviceId(Context context) {
        String deviceId = getPersistedDeviceId(context);
        if (deviceId.length() <= 0) {
            deviceId = getImei(context);
            if (deviceId != null && deviceId.length() > 0) {
                persistDeviceId(context, deviceId);
            } else {
                deviceId = getAndroidId(context);
                if (deviceId != null && deviceId.length() > 0) {
                    persistDeviceId(context, deviceId);
                } else {
                    deviceId = getWifiMacAddress(context);
                    if (deviceId != null && deviceId.length() > 0) {
                        persistDeviceId(context, deviceId);
                    } else {
                        // A null or empty MAC is replaced by a random UUID, so a non-empty id is
                        // always stored and later calls return it.
                        if (deviceId == null || deviceId.length() <= 0) {
                            deviceId = UUID.randomUUID().toString();
                        }
                        persistDeviceId(context, deviceId);
                    }
                }
            }
        }

        return deviceId;
    }

    private static void persistDeviceId(Context context, String deviceId) {
        // Reads and writes share the same preferences file and DEVICE_ID key. apply() writes
        // asynchronously.
        SharedPreferences sharedPref = context.getSharedPreferences((String) null, 0);
        sharedPref.edit().putString("DEVICE_ID", deviceId).apply();
    }

    private static String getPersistedDeviceId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences((String) null, 0);
        // The empty default makes a missing entry take the lookup path in getDeviceId.
        return sharedPref.getString("DEVICE_ID", "");
    }

    private static String getImei(Context context) {
        String imei = null;
        // Any exception is swallowed and yields null, which makes getDeviceId fall through to the
        // next source.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
        }

        return imei;
    }

    private static String getWifiMacAddress(Context context) {
        String wifiMac = null;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    wifiMac = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
        }

        return wifiMac;
    }

    private static String getAndroidId(Context context) {
        String androidId = null;
        try {
            String tmpAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Ignore the well-known ANDROID_ID shared by many devices
            if (tmpAndroidId != null && !"9774d56d682e549c".equals(tmpAndroidId)) {
                androidId = tmpAndroidId;
            }
        } catch (Exception e) {
        }

        return androidId;
    }
}
