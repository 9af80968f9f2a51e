/*
 * Fixed analytics page names, each constant supplying its reported text through getReportingName
 * from FonseAnalyticsEventPageName. Pages whose names vary are meant to use their own
 * implementation of that interface.
 */
package ca.evtara.fiberemote.core.analytics;

/**
 * This should contain all static page name report possible.
 * Dynamic page should have their own FonseAnalyticsEventPageName
 */
public enum  FonseAnalyticsEventStaticPageName implements FonseAnalyticsEventPageName {
    COMPANION_CONTROL("Companion Control"),
    HOME ("Home"),
    ON_DEMAND ("On Demand"),
    GUIDE ("Guide"),
    RECORDINGS_SCHEDULED ("Recordings/Scheduled"),
    RECORDINGS_RECORDED ("Recordings/Recorded"),
    /**
     * Reported text does not always follow the constant name: SETTINGS_PAIRING sends "Settings/My
     * Receivers", HELP_LEGAL sends "Help/License Agreement" and SEARCH_PROGRAMS sends "Search/Live
     * TV".
     */
    SETTINGS_PAIRING ("Settings/My Receivers"),
    SETTINGS_ACCOUNT ("Settings/My Account"),
    SETTINGS_MOBILE_TV ("Settings/Mobile TV"),
    SETTINGS_FAVORITES ("Settings/Favorites"),
    SETTINGS_PARENTAL_CONTROL ("Settings/Parental Controls"),
    SETTINGS_REGISTERED_DEVICE ("Settings/Devices"),
    SETTINGS_REMINDERS ("Settings/Reminders"),
    SETTINGS_ACCESSIBILITY ("Settings/Accessibility"),
    HELP_DIAGNOSTIC ("Help/Diagnostic"),
    HELP_GET_HELP ("Help/Get Help"),
    HELP_LEGAL ("Help/License Agreement"),
    SEARCH_ALL ("Search/All"),
    SEARCH_CHANNEL ("Search/Channel"),
    SEARCH_PROGRAMS ("Search/Live TV"),
    SEARCH_SERIES ("Search/Series"),
    SEARCH_PEOPLE ("Search/People"),
    SEARCH_ONDEMAND ("Search/OnDemand"),
    SEARCH_RECORDINGS ("Search/Recordings"),
    /**
     * Sends the bare "Recordings", which is distinct from the two "Recordings/..." names above.
     */
    RECORDINGS ("Recordings");

    private final String pageName;

    private FonseAnalyticsEventStaticPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getReportingName() {
        return pageName;
    }
}
