/*
 * Turns a navigation section into its localized menu label, read from CoreLocalizedStrings on each
 * call rather than cached.
 */
package ca.evtara.fiberemote.util;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.navigation.NavigationSection;

public class NavigationSectionStringMapper {

    /**
     * Get the localized label of the given navigation section
     *
     * @param navigationSection The navigation section
     */
    public static String navigationSectionText(NavigationSection navigationSection) {
        String navigationSectionText;
        // A section without a case here falls to the default and yields null, so callers must
        // handle a missing label; a null argument makes the switch throw NullPointerException.
        switch (navigationSection) {
            case HOME:
                navigationSectionText = CoreLocalizedStrings.APP_MENU_HOME_LABEL.get();
                break;
            case GUIDE:
                navigationSectionText = CoreLocalizedStrings.APP_MENU_GUIDE_LABEL.get();
                break;
            case ON_DEMAND:
                navigationSectionText = CoreLocalizedStrings.APP_MENU_ON_DEMAND_LABEL.get();
                break;
            case DOWNLOADS:
                navigationSectionText = CoreLocalizedStrings.APP_MENU_DOWNLOADS_LABEL.get();
                break;
            case RECORDINGS:
                navigationSectionText = CoreLocalizedStrings.APP_MENU_RECORDINGS_LABEL.get();
                break;
            case SETTINGS:
                navigationSectionText = CoreLocalizedStrings.APP_MENU_SETTINGS_LABEL.get();
                break;
            case HELP:
                navigationSectionText = CoreLocalizedStrings.APP_MENU_HELP_LABEL.get();
                break;
            default:
                navigationSectionText = null;
        }
        return navigationSectionText;
    }
}
