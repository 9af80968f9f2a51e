/*
 * Lists the settings sections, each pairing a localized title with the route segment that
 * identifies it in navigation. findTabsForRouteSegment maps a segment back to its section by
 * scanning the constants.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public enum SettingsSection
{
    PAIRING(CoreLocalizedStrings.APP_SETTINGS_PAIRINGS_TITLE, "pairing"),
    FAVORITES(CoreLocalizedStrings.APP_SETTINGS_FAVORITES_TITLE, "favorites"),
    PARENTAL_CONTROL(CoreLocalizedStrings.APP_SETTINGS_PARENTAL_CONTROL_TITLE, "parentalControls"),
    ACCOUNT(CoreLocalizedStrings.APP_SETTINGS_MY_ACCOUNT_TITLE, "account"),
    MOBILE_TV(CoreLocalizedStrings.APP_SETTINGS_MOBILE_TV, "mobiletv"),
    DEVICES(CoreLocalizedStrings.APP_SETTINGS_DEVICE_TITLE, "devices"),
    REMINDERS(CoreLocalizedStrings.APP_SETTINGS_REMINDERS_TITLE, "reminders"),
    ACCESSIBILITY(CoreLocalizedStrings.APP_SETTINGS_ACCESSIBILITY_TITLE, "accessibility");

    private final CoreLocalizedStrings title;
    /**
     * Read only by findTabsForRouteSegment; all eight values are distinct, so a segment matches at
     * most one section.
     */
    private final String routeSegment;

    private SettingsSection( CoreLocalizedStrings title, String routeSegment )
    {
        this.title = title;
        this.routeSegment = routeSegment;
    }

    public CoreLocalizedStrings getTitle()
    {
        return this.title;
    }

    /**
     * Compares exactly and case-sensitively, in declaration order; for example "mobiletv" gives
     * MOBILE_TV while "mobileTv" gives null. A null segment also gives null, since String.equals
     * returns false for a null argument.
     */
    public static SettingsSection findTabsForRouteSegment( String segment )
    {
        for ( SettingsSection section : SettingsSection.values() )
        {
            if ( section.routeSegment.equals(segment) )
            {
                return section;
            }
        }
        // Callers must handle null when no section has the given segment.
        return null;
    }
}
