/*
 * Remembers which alert ids have been shown in an in-memory set. The set is loaded once at
 * construction and written back to application preferences after each addition. Both loading and
 * saving happen only while the SHOULD_SAVE_SEEN_ALERTS preference is true; otherwise the set lasts
 * only as long as this object.
 */
package ca.evtara.fiberemote.core.eas;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This is managed by the client and is locally persistent with the applicationPreferences
 */
public class EASShownAlertsManagerImpl implements EASShownAlertsManager {

    /**
     * The ids are persisted as one comma-separated string under this key, with a null default.
     */
    private static final StringApplicationPreferenceKey SHOWN_ALERTS_KEY = new StringApplicationPreferenceKey("easAlert.shownid", null);
    private final ApplicationPreferences applicationPreferences;
    private final Set<String> shownAlerts;

    public EASShownAlertsManagerImpl(ApplicationPreferences applicationPreferences) {
        this.applicationPreferences = applicationPreferences;
        this.shownAlerts = loadShownAlerts();
    }

    @Override
    public boolean mustShowAlert(String alertId) {
        // An id counts as new whenever it is absent from the set, so with saving turned off, ids
        // shown before this object was built count as new again.
        return !shownAlerts.contains(alertId);
    }

    @Override
    public void alertWasShown(String alertId) {
        shownAlerts.add(alertId);
        saveShownAlerts();
    }

    private void saveShownAlerts() {
        // The whole set is rewritten on each call, joined by commas in hash-set iteration order,
        // so {a, b} may be stored as "a,b" or "b,a".
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.SHOULD_SAVE_SEEN_ALERTS)) {
            StringBuilder serializedAlerts = new StringBuilder();
            for (String shownAlert : shownAlerts) {
                if (serializedAlerts.length() > 0) {
                    serializedAlerts.append(",");
                }
                serializedAlerts.append(shownAlert);
            }
            applicationPreferences.putString(SHOWN_ALERTS_KEY, serializedAlerts.toString());
        }
    }

    private Set<String> loadShownAlerts() {
        Set<String> shownAlerts;
        String saveAlertsId = applicationPreferences.getString(SHOWN_ALERTS_KEY);
        // A blank or absent string, or saving turned off, gives an empty set; a stored "a,b" gives
        // {a, b}.
        if (StringUtils.isNotBlank(saveAlertsId) && applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.SHOULD_SAVE_SEEN_ALERTS)) {
            String[] split = saveAlertsId.split(",");
            shownAlerts = new HashSet<String>(Arrays.asList(split));
        } else {
            shownAlerts = new HashSet<String>();
        }
        return shownAlerts;
    }
}
