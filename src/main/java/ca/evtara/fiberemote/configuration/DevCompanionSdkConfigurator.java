/*
 * Builds the string map of settings handed to the companion SDK. Each call starts a new map. It
 * first copies every entry of a JSON map cached in the bootstrap-config preference. It then writes
 * fixed keys taken from preferences and from the two constructor flags, so any later put replaces
 * a cached entry under the same key. Integer preferences are turned into decimal strings. The
 * Wi-Fi auto-login flag becomes "enabled" or "disabled", and the root-playback and
 * development-mode flags become "true" or "false".
 */
package ca.evtara.fiberemote.configuration;

import ca.evtara.fiberemote.core.MutableStringAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseFeature;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.evtara.cts.iptv.companion.sdk.util.SDKConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DevCompanionSdkConfigurator implements CompanionSdkConfigurator
{
    private final ApplicationPreferences prefs;
    private final boolean blockRootPlayback;
    private final boolean isAppInDevelopmentMode;


    public DevCompanionSdkConfigurator(ApplicationPreferences prefs, boolean blockRootPlayback, boolean isAppInDevelopmentMode)
    {
        this.prefs = prefs;
        this.blockRootPlayback = blockRootPlayback;
        this.isAppInDevelopmentMode = isAppInDevelopmentMode;
    }

    @Override
    public Map <String, String> getConfiguration() {
        Map<String, String> companionConfiguration =  new HashMap<String, String>();
        Gson gson;
        /*
        Copies the cached bootstrap configuration into the SDK configuration.
         */

        gson = new Gson();
        Type BCacheMapType = new TypeToken<Map<String, String>>(){}.getType();
        // The cached preference must hold a JSON object whose values are strings. If Gson yields
        // null for it, the loop below throws a NullPointerException.
        Map<String, String> bCacheMap = gson.fromJson(prefs.getString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE), BCacheMapType);
        // Because this copy runs first, the explicit puts below replace any cached value stored
        // under the same key.
        for (String key : bCacheMap.keySet()) {
            companionConfiguration.put(key, bCacheMap.get(key));
        }


        companionConfiguration.put(SDKConfiguration.Keys.WS_PAIRING.key(),          getPrefStringValue(FonseApplicationPreferenceKeys.SDK_WS_PAIRING_URL_V3));
        companionConfiguration.put(SDKConfiguration.Keys.WS_AUTHNZ.key(),           getPrefStringValue(FonseApplicationPreferenceKeys.SDK_WS_AUTHNZ_URL_V3));
        // Only this entry uses the "enabled"/"disabled" text form. The root-playback and
        // development-mode flags further down are written with Boolean.toString.
        companionConfiguration.put(SDKConfiguration.Keys.SDK_AUTH_USE_WIFI_AUTH.key(),
                boolToEnabledStr(FonseFeature.USE_WIFI_AUTOLOGIN.isActiveForApplicationPreferences(prefs)));
        // Integer preferences are written with String.valueOf, so a stored limit of 5 becomes the
        // string "5". The same applies to the two geocoding values.
        companionConfiguration.put(SDKConfiguration.Keys.SDK_AUTH_THROTTLE_LIMIT.key(),
                String.valueOf(prefs.getInt(FonseApplicationPreferenceKeys.SDK_AUTHENTICATION_THROTTLING_LIMIT)));
        companionConfiguration.put(SDKConfiguration.Keys.SDK_APP_VERSION.key(),
                prefs.getString(FonseApplicationPreferenceKeys.APPLICATION_VERSION));
        companionConfiguration.put(SDKConfiguration.Keys.SDK_BLOCK_ROOT_PLAYBACK.key(),
                Boolean.toString(blockRootPlayback));

        companionConfiguration.put(SDKConfiguration.Keys.SDK_IS_IN_DEVELOPMENT_MODE.key(), Boolean.toString(isAppInDevelopmentMode));

        companionConfiguration.put(SDKConfiguration.Keys.SDK_GEOCODING_UPDATEDISTANCE.key(),
                String.valueOf(prefs.getInt(FonseApplicationPreferenceKeys.SDK_GEOCODING_UPDATE_DISTANCE_METERS)));
        companionConfiguration.put(SDKConfiguration.Keys.SDK_GEOCODING_UPDATEINTERVAL.key(),
                String.valueOf(prefs.getInt(FonseApplicationPreferenceKeys.SDK_GEOCODING_UPDATE_INTERVAL_MS)));

        // These three entries use literal key strings rather than SDKConfiguration.Keys constants.
        companionConfiguration.put("sdk.nsi.url",   getPrefStringValue(FonseApplicationPreferenceKeys.SDK_NSI_URL));
        companionConfiguration.put("nsiAppId",      getPrefStringValue(FonseApplicationPreferenceKeys.SDK_NSI_APPID));

        companionConfiguration.put("sdk.geocoding.url", getPrefStringValue(FonseApplicationPreferenceKeys.SDK_GEOCODING_URL));

        return companionConfiguration;
    }

    /**
     * Builds a new adapter over the preferences on every call and returns its current value for
     * the given key.
     */
    private String getPrefStringValue(StringApplicationPreferenceKey prefKey) {
        return ((new MutableStringAdapterFromApplicationPreferences(prefs, prefKey)).getValue());
    }


    private String boolToEnabledStr(boolean boolValue) {
        return ((boolValue)? "enabled" : "disabled");
    }

}
