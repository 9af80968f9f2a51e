/*
 * Lists feature switches backed by boolean preferences. initialize must run first: it fills static
 * fields shared by all constants with the preferences to read, the layer that receives default
 * writes, and the map from feature to key. isActive reads through the shared or a supplied
 * preferences object, while the setAs methods write true or false into the shared layer. Every
 * method checks the initialized flag first.
 */
package ca.evtara.fiberemote.core.preferences;

import com.dralanor.scratch.core.Validate;

import java.util.Map;

public enum FonseFeature {
    NO_PVR_DETECTION,
    USE_WIFI_AUTOLOGIN;

    private static boolean initialized;
    private static ApplicationPreferences applicationPreferences;
    private static UpdatableApplicationPreferenceStoreLayer layer;
    private static Map<FonseFeature, BooleanApplicationPreferenceKey> fonseFeaturePreferenceKeys;

    public static void initialize(UpdatableApplicationPreferenceStoreLayer layer, ApplicationPreferences applicationPreferences, Map<FonseFeature, 
            BooleanApplicationPreferenceKey> fonseFeaturePreferenceKeys) {
        FonseFeature.initialized = true;
        FonseFeature.layer = layer;
        FonseFeature.applicationPreferences = applicationPreferences;
        FonseFeature.fonseFeaturePreferenceKeys = fonseFeaturePreferenceKeys;
    }

    public boolean isActive() {
        Validate.isTrue(initialized);
        // Looks up this constant's key in the shared map and reads it through the shared
        // preferences.
        return applicationPreferences.getBoolean(fonseFeaturePreferenceKeys.get(this));
    }

    public boolean isActiveForApplicationPreferences(ApplicationPreferences applicationPreferences) {
        Validate.isTrue(initialized);
        // The parameter shadows the static field, so only the passed-in preferences are read; the
        // key map is still shared.
        return applicationPreferences.getBoolean(fonseFeaturePreferenceKeys.get(this));
    }

    public void setAsActiveByDefault() {
        Validate.isTrue(initialized);
        // Writes into the layer given to initialize, not the user layer, so a value set in a
        // higher layer still takes precedence.
        layer.putBoolean(fonseFeaturePreferenceKeys.get(this), true);
    }

    public void setAsInactiveByDefault() {
        Validate.isTrue(initialized);
        layer.putBoolean(fonseFeaturePreferenceKeys.get(this), false);
    }

}
