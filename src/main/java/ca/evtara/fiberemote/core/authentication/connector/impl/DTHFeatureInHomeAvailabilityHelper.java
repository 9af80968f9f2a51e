/*
 * Decides whether in-home availability applies to the current session. It combines the session's
 * IN_HOME_AVAILABILITY feature with two persisted preference flags: whether the user has been seen
 * on the in-home Wi-Fi, and whether the in-home logic server is enabled. The static setter records
 * the first flag, and the instance method reads both flags back through preference adapters that
 * it creates on first use.
 */
package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.CoreBoolean;
import ca.evtara.fiberemote.core.CoreBooleanAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccount;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import java.io.Serializable;

/**
 * DTH users who have been seen on the in-home Wi-Fi get the {@code DTH_HAS_BEEN_SEEN_IN_HOME_WIFI} flag, which grants
 * in-home availability in addition to {@code Feature#IN_HOME_AVAILABILITY}.
 */
public class DTHFeatureInHomeAvailabilityHelper implements Serializable {

    private final ApplicationPreferences applicationPreferences;
    /**
     * Null until the first call of hasFeatureInHomeAvailability, which creates it over the stored
     * flag and then reuses it.
     */
    private CoreBooleanAdapterFromApplicationPreferences hasBeenSeenInHomeWifi;
    /**
     * Also created lazily and reused. Its value is the inverse condition: when it is enabled, the
     * Wi-Fi flag no longer grants availability.
     */
    private CoreBoolean inHomeWifiLogicServerEnabled;

    public DTHFeatureInHomeAvailabilityHelper(ApplicationPreferences applicationPreferences) {
        this.applicationPreferences = applicationPreferences;
    }

    public boolean hasFeatureInHomeAvailability(SessionConfiguration currentSessionConfiguration) {
        // Without a session configuration, in-home availability is assumed.
        boolean result = true;

        // The adapters are built here rather than in the constructor, so an instance that is never
        // queried never touches the preferences.
        if (hasBeenSeenInHomeWifi == null) {
            hasBeenSeenInHomeWifi = new CoreBooleanAdapterFromApplicationPreferences(applicationPreferences,
                    FonseApplicationPreferenceKeys.DTH_HAS_BEEN_SEEN_IN_HOME_WIFI);
        }

        if (inHomeWifiLogicServerEnabled == null) {
            inHomeWifiLogicServerEnabled = new CoreBooleanAdapterFromApplicationPreferences(applicationPreferences,
                    FonseApplicationPreferenceKeys.DTH_IN_HOME_LOGIC_SERVER_ENABLED);
        }

        // Example: with the feature disabled and the user seen in home, the result is true when
        // the logic server is off and false when it is on. With the feature enabled, the result is
        // always true.
        if (currentSessionConfiguration != null) {
            // User seen on the in-home Wi-Fi while the in-home logic server is not enabled.
            final boolean isInHomeWifiWithoutLogicServer = hasBeenSeenInHomeWifi.getValue() && !inHomeWifiLogicServerEnabled.getValue();
            final boolean isInHomeAvailabilityEnabled = currentSessionConfiguration.isFeatureEnabled(Feature.IN_HOME_AVAILABILITY);

            result = isInHomeAvailabilityEnabled || isInHomeWifiWithoutLogicServer;
        }

        return result;
    }

    /**
     * DTH users that used the Wi-Fi In-Home got the feature.
     */
    public static void setWifiInHomeForDthUser(ApplicationPreferences applicationPreferences, TvService currentTvService,
            AuthnzSessionTvAccount.Network network) {

        // The flag is recorded only for a known TV service that lacks the feature, and only while
        // the network is in-home Wi-Fi. This method only ever sets it to true.
        if (currentTvService != null && !currentTvService.isFeatureAvailable(Feature.IN_HOME_AVAILABILITY)) {
            if (network == AuthnzSessionTvAccount.Network.WIFI_IN_HOME) {
                applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.DTH_HAS_BEEN_SEEN_IN_HOME_WIFI, true);
            }
        }
    }

}
