package ca.evtara.fiberemote.analytics;

/**
 * Fixed page names for analytics, usable wherever a FonseAnalyticsEventPageName is expected, as in
 * logEvent with a page. Names for pages inside a section use a "Section/Page" form, such as
 * "Help/FAQ" or "Search/People". Some strings differ from their constant names: SETTINGS_PAIRING
 * reports "Settings/My Receivers", SEARCH_PROGRAMS reports "Search/Live TV" and
 * SETTINGS_REGISTERED_DEVICE reports "Settings/Devices".
 */
public enum FonseAnalyticsEventStaticPageName implements FonseAnalyticsEventPageName {
    COMPANION_CONTROL("Companion Control"),
    HOME("Home"),
    ON_DEMAND("On Demand"),
    GUIDE("Guide"),
    RECORDINGS_SCHEDULED("Recordings/Scheduled"),
    RECORDINGS_RECORDED("Recordings/Recorded"),
    SETTINGS_PAIRING("Settings/My Receivers"),
    SETTINGS_ACCOUNT("Settings/My Account"),
    SETTINGS_FAVORITES("Settings/Favorites"),
    SETTINGS_PARENTAL_CONTROL("Settings/Parental Controls"),
    SETTINGS_REGISTERED_DEVICE("Settings/Devices"),
    HELP_DIAGNOSTIC("Help/Diagnostic"),
    HELP_HOWTO("Help/How to"),
    HELP_FAQ("Help/FAQ"),
    HELP_TROUBLESHOOTING("Help/TroubleShooting"),
    HELP_LICENSE("Help/License Agreement"),
    SEARCH_ALL("Search/All"),
    SEARCH_CHANNEL("Search/Channel"),
    SEARCH_PROGRAMS("Search/Live TV"),
    SEARCH_SERIES("Search/Series"),
    SEARCH_PEOPLE("Search/People"),
    SEARCH_ONDEMAND("Search/OnDemand"),
    SEARCH_RECORDINGS("Search/Recordings"),
    RECORDINGS("Recordings");

    private final String pageName;

    private FonseAnalyticsEventStaticPageName(final String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getReportingName() {
        return pageName;
    }
}
