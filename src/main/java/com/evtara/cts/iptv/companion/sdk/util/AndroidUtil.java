/*
 * Produces a device identifier and keeps it in shared preferences so later calls return the same
 * value. getDeviceId reads the stored value first; when that is empty it tries the telephony
 * device id, then the secure Android ID, then the Wi-Fi MAC address, storing and returning the
 * first non-empty one. Each source helper catches its exceptions and returns null, so a missing
 * permission or service moves on to the next source.
 */
package com.evtara.cts.iptv.companion.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device and Hardware ID and Information
 */
public class AndroidUtil {

    public static String getDeviceId(Context context) {
        // reuse a previously persisted id, otherwise try each source in turn
        String deviceId = getPersistedDeviceId(context);
        // An empty stored string counts as no stored id.
        if (deviceId.length() <= 0) {
            deviceId = getImei(context); // Requires READ_PHONE_STATE
            if (deviceId != null && deviceId.length() > 0) {
                persistDeviceId(context, deviceId);
                return deviceId;
            }
            deviceId = getAndroidId(context);
            if (deviceId != null && deviceId.length() > 0) {
                persistDeviceId(context, deviceId);
                return deviceId;
            }
            deviceId = getWifiMacAddress(context); // Requires ACCESS_WIFI_STATE
            if (deviceId != null && deviceId.length() > 0) {
                persistDeviceId(context, deviceId);
                return deviceId;
            }
            // A random UUID is the last resort, used only when the MAC lookup gave null.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }
            // Storing the result keeps a generated UUID the same across calls instead of making a
            // new one each time.
            persistDeviceId(context, deviceId);
        }
        return deviceId;
    }


    private static void persistDeviceId(Context context, String deviceId) {
        // Writer and reader both open the preferences with a null name and the DEVICE_ID key, so
        // the two must change together.
        SharedPreferences sharedPrefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // for the next read.
        sharedPrefs.edit().putString("DEVICE_ID", deviceId).apply();
    }

    private static String getPersistedDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        return prefs.getString("DEVICE_ID", "");
    }

    /**
     * Returns the telephony device id, or null if it is not available.
     * Requires READ_PHONE_STATE
     */
    private static String getImei(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE
            );
            // Covers getSystemService returning no telephony manager.
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception ignore) {
        }
        return deviceId;
    }

    /**
     * Returns the Wi-Fi MAC address, or null if it is not available.
     * Requires ACCESS_WIFI_STATE
     */
    private static String getWifiMacAddress(Context context) {
        String deviceId = null;
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (manager != null) {
                WifiInfo info = manager.getConnectionInfo();
                // getConnectionInfo can return null, which leaves the result null.
                if (info != null) {
                    deviceId = info.getMacAddress();
                }
            }
        } catch (Exception ignore) {
        }
        return deviceId;
    }

    /**
     * Returns the secure Android ID, or null if it is missing or equals a known shared value.
     */
    private static String getAndroidId(Context context) {
        String deviceId = null;
        try {
            String androidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidDeviceId != null && !"9774d56d682e549c".equals(androidDeviceId)) {
                deviceId = androidDeviceId;
            }
        } catch (Exception ignore) {
        }
        return deviceId;
    }

}
