/*
 * Checks a caller-supplied string map against a fixed set of keys at construction and offers typed
 * reads of it. Each Keys constant pairs a config key with a default. A missing key that has a
 * default gets it written into the given map itself; a missing key with no default aborts
 * construction with InitializationException. Getters parse the stored string on every call, so a
 * malformed number fails with NumberFormatException only when read. getBoolean treats any value
 * other than "true", ignoring case, as false.
 */
package com.evtara.cts.iptv.companion.sdk.util;

import android.text.format.DateUtils;

import com.evtara.cts.iptv.companion.sdk.InitializationException;

import java.util.Map;

/*
 * Centralized SDK configuration management point.
 */
public class SDKConfiguration {
    public enum Keys {
        FONSE_PLATFORM("fonse.platform", "Fibe"),
        SDK_STB_FAILED_THRESHOLD("sdk.stb.failedThreshold", "3"),
        SDK_STB_CONNECT_TIMEOUT_MILLIS("sdk.stb.connectTimeoutMillis", "5000"),
        SDK_STB_READ_TIMEOUT_MILLIS("sdk.stb.readTimeoutMillis", "10000"),
        SDK_PAIRING_AUTH_VALIDITY_HOURS("sdk.pairing.authValidity", "12"),
        SDK_APP_VERSION("sdk.app.version", "1.0.0.0"),
        /**
         * A null default makes this key and the next one mandatory in the supplied map.
         */
        WS_AUTHNZ("ws.authnz.url", null),
        WS_PAIRING("ws.pairing.url", null),
        SDK_DEFAULT_CONNECT_TIMEOUT("sdk.timeout.connect", "3000"),
        SDK_AUTHNZ_TIMEOUT("sdk.authnz.timeout", String.valueOf(45 * 1000)),
        SDK_PAIRING_TIMEOUT("sdk.pairing.timeout", "5000"),
        /**
         * Stored in milliseconds: one minute is 60000.
         */
        SDK_AUTH_RETENTION("sdk.auth.retention", String.valueOf(DateUtils.MINUTE_IN_MILLIS)),
        SDK_MEDIAROOM_TIMEOUT("sdk.mediaroom.timeout", "5000"),
        /**
         * Kept as a single comma-separated string; getString returns it unsplit.
         */
        SDK_MOBILE_AUTH_OPERATORS("sdk.mobileauth.operators", "302610,302640,302690,302880,302630"),
        SDK_AUTH_THROTTLE_WINDOW("sdk.auth.throttlewindow", String.valueOf(DateUtils.MINUTE_IN_MILLIS * 5)), //5 minutes
        SDK_AUTH_THROTTLE_LIMIT("sdk.auth.throttlelimit", "10"),
        SDK_AUTH_FAILED_SESSION_LIMIT("sdk.auth.failedSessionLimitMillis", String.valueOf(DateUtils.MINUTE_IN_MILLIS * 5)),
        /**
         * Meters, so 50000 is 50 km.
         */
        SDK_GEOCODING_UPDATEDISTANCE("sdk.geocoding.updateDistanceMeters", Long.toString(50000)),
        /**
         * Milliseconds: six hours is 21600000.
         */
        SDK_GEOCODING_UPDATEINTERVAL("sdk.geocoding.updateIntervalMillis", Long.toString(DateUtils.HOUR_IN_MILLIS * 6)),
        SDK_BLOCK_ROOT_PLAYBACK("sdk.blockRootPlayback", "true"),
        SDK_IS_IN_DEVELOPMENT_MODE("sdk.isAppInDevelopmentMode", "false"),
        SDK_AUTH_USE_WIFI_AUTH("sdk.auth.wifiAuth", "true"),
    /** Tenant organization */
        ORGANIZATION("fonse.organization", "bell");

        private String  key;
        private String  defaultValue;
        Keys(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        private boolean hasDefault() {
            return defaultValue != null;
        }

        public String key() {
            return this.key;
        }
    }

    /**
     * Public and mutable, so entries changed after construction are seen by every getter.
     */
    public Map<String, String> config;

    public SDKConfiguration(Map<String, String> config) {
        for (Keys key : Keys.values()) {
            // containsKey is true even for a key mapped to null, so an explicit null is kept
            // rather than replaced by the default.
            if (!config.containsKey(key.key)) {
                if (!key.hasDefault()) {
                    throw new InitializationException("No value for key " + key.key);
                } else {
                    // Writes into the caller's own map; an unmodifiable map makes this put throw
                    // UnsupportedOperationException.
                    config.put(key.key, key.defaultValue);
                }
            }
        }
        this.config = config;
    }

    public int getInt(Keys key) {
        return Integer.parseInt(config.get(key.key));
    }

    public String getString(Keys key) {
        return config.get(key.key);
    }

    public boolean getBoolean(Keys key) {
        return Boolean.parseBoolean(config.get(key.key));
    }

    public long getLong(Keys key) {
        return Long.parseLong(config.get(key.key));
    }
}
