/*
 * Catalogue of every analytic event the app can log. Each constant pairs the label written to
 * reports with the destinations its events belong to. The destination array sorts each event into
 * STATS, NEW_RELIC or both, and STATS is the destination the scheduled send task fetches.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticEventDestination;

public enum FonseAnalyticsEventName {

    // These events will not be sent to New Relic 
    AUTHENTICATE("Authenticate", AnalyticEventDestination.STATS),
    /**
     * Labels are free text and need not match the constant name; for example, ADD_TO_WATCHLIST
     * reports as Add to Wish List. Nothing here keeps labels distinct from one another.
     */
    TOGGLE_FILTER("Toggle Filter", AnalyticEventDestination.STATS),
    WENT_FOREGROUND("Move to Foreground", AnalyticEventDestination.STATS),
    WENT_BACKGROUND("Move to Background", AnalyticEventDestination.STATS),
    RECORDING("Record", AnalyticEventDestination.STATS),
    SWAP_OUT("SWAP out", AnalyticEventDestination.STATS),
    WATCH_ON_DEVICE("Play on device", AnalyticEventDestination.STATS),
    WATCH_ON_TV("Play on STB", AnalyticEventDestination.STATS),
    ADD_STB_PAIRING("Add STB pairing", AnalyticEventDestination.STATS),
    ADD_TO_FAVOURITES("Add to Favourites", AnalyticEventDestination.STATS),
    REMOVE_FROM_FAVOURITES("Remove from Favourites", AnalyticEventDestination.STATS),
    ADD_TO_WATCHLIST("Add to Wish List", AnalyticEventDestination.STATS),
    REMOVE_FROM_WATCHLIST("Remove from Wish List", AnalyticEventDestination.STATS),
    CLOSED_CAPTION_ON("Set CC on", AnalyticEventDestination.STATS),
    CLOSED_CAPTION_OFF("Set CC off", AnalyticEventDestination.STATS),
    VIEW_DESCRIPTION("View Description", AnalyticEventDestination.STATS),
    VIEW_SHOWTIMES("View Show Times", AnalyticEventDestination.STATS),
    VIEW_CAST_AND_CREW("View Cast & Crew", AnalyticEventDestination.STATS),
    VIEW_ON_DEMAND("View On Demand", AnalyticEventDestination.STATS),
    VIEW_PROGRAMS("View Programs", AnalyticEventDestination.STATS),
    VIEW_RECORDINGS("View Recordings", AnalyticEventDestination.STATS),
    PURCHASE_TBR("Purchase TBR", AnalyticEventDestination.STATS),
    SET_STB_NAME("Set STB Friendly Name", AnalyticEventDestination.STATS),
    EPG_TARGET_BUTTON("EPG Target", AnalyticEventDestination.STATS),
    PLAY_ON_DEMAND("Play On Demand", AnalyticEventDestination.STATS),
    PLAY_RECORDING("Play Recording", AnalyticEventDestination.STATS),
    DELETE_RECORDING("Delete recording", AnalyticEventDestination.STATS),
    EXTEND_RECORDING("Extend recording", AnalyticEventDestination.STATS),
    CHANGE_RECORDING_TIME("Change recording time", AnalyticEventDestination.STATS),
    CHANGE_RECORDING_FREQUENCY("Change recording frequency", AnalyticEventDestination.STATS),

    /**
     * Companion control presses are reported under short labels without the COMPANION prefix; for
     * example, COMPANION_LAST_CHANNEL reports as Recall last channel.
     */
    COMPANION_PAUSE("Pause", AnalyticEventDestination.STATS),
    COMPANION_PLAY("Play", AnalyticEventDestination.STATS),
    COMPANION_STOP("Stop", AnalyticEventDestination.STATS),
    COMPANION_RWD("RWD", AnalyticEventDestination.STATS),
    COMPANION_FFWD("FFWD", AnalyticEventDestination.STATS),
    COMPANION_SKIP("SKIP", AnalyticEventDestination.STATS),
    COMPANION_POWER_ON("Power On", AnalyticEventDestination.STATS),
    COMPANION_CHANNEL_UP("Channel Up", AnalyticEventDestination.STATS),
    COMPANION_CHANNEL_DOWN("Channel Down", AnalyticEventDestination.STATS),
    COMPANION_LAST_CHANNEL("Recall last channel", AnalyticEventDestination.STATS),

    /**
     * Remote navigation and keypad presses, also STATS only. REMOTE_KEYPAD covers the whole number
     * pad under one label rather than one event per digit.
     */
    REMOTE_KEY_UP("Navigate Up", AnalyticEventDestination.STATS),
    REMOTE_KEY_LEFT("Navigate Left", AnalyticEventDestination.STATS),
    REMOTE_KEY_DOWN("Navigate Down", AnalyticEventDestination.STATS),
    REMOTE_KEY_RIGHT("Navigate Right", AnalyticEventDestination.STATS),
    REMOTE_KEY_SELECT("Select", AnalyticEventDestination.STATS),
    REMOTE_KEYPAD("Number Pad", AnalyticEventDestination.STATS),

    SWITCH_TO_STB("Switch to STB", AnalyticEventDestination.STATS),
    SWITCH_TO_DEVICE("Switch to Device", AnalyticEventDestination.STATS),

    /**
     * One constant covers all page views; which page was viewed is not part of this enum.
     */
    PAGE_VIEW("PAGEVIEW", AnalyticEventDestination.STATS),

    // These events will be sent to New Relic
    ANDROID_NO_GEO_CODER("No Geocoder", AnalyticEventDestination.NEW_RELIC),
    BITRATE_CHANGE("Bitrate Change", AnalyticEventDestination.NEW_RELIC),
    EAS_ALERT_SHOWN("EAS alert shown", AnalyticEventDestination.NEW_RELIC),
    FAVORITE_LONG_PRESS_OPEN("Favorites long press open", AnalyticEventDestination.NEW_RELIC),
    FAVORITE_LONG_PRESS_CLOSED("Favorites long press closed", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_REQUEST_NEGATIVE_FORM_CANCELED("Feedback form canceled", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_REQUEST_TO_RATE_LATER("Will rate the app later", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_REQUEST_TO_RATE_NEVER("Will never rate the app", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_REQUEST_TO_RATE_YES("Rated the app on first request", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_SECOND_CHANCE_ANSWERED_YES("Rated the app on second request", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_SECOND_CHANCE_ANSWERED_NO("Didn't rate the app on second request", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_USER_DOES_NOT_LIKE_APP("Doesn't like the app", AnalyticEventDestination.NEW_RELIC),
    FEEDBACK_USER_LIKE_APP("Likes the App", AnalyticEventDestination.NEW_RELIC),
    HOME_TAB_SWITCH("Switching tab in home", AnalyticEventDestination.NEW_RELIC),
    IOS_OPEN_SEARCH_RESULT("Open spotlight search result", AnalyticEventDestination.NEW_RELIC),
    OPEN_FROM_SEARCH("Open from search", AnalyticEventDestination.NEW_RELIC),
    RE_BUFFERING("Rebuffering", AnalyticEventDestination.NEW_RELIC),
    STARTING_BITRATE("Starting Bitrate", AnalyticEventDestination.NEW_RELIC),
    START_PLAYBACK("Start Playback", AnalyticEventDestination.NEW_RELIC),
    STOP_PLAYBACK("Stop Playback", AnalyticEventDestination.NEW_RELIC),
    WATCH_APP_CONNECTED("Watch app connected", AnalyticEventDestination.NEW_RELIC),
    PLAYBACK_ERROR("Playback error", AnalyticEventDestination.NEW_RELIC),
    RESTART_PLAYBACK_DUE_TO_BUFFERING_TIMEOUT("Restart playback due to buffering timeout", AnalyticEventDestination.NEW_RELIC),
    PLAYBACK_STOPPED_UNEXPECTEDLY("Playback stopped unexpectedly", AnalyticEventDestination.NEW_RELIC),
    HAS_SUFFICIENT_EXTERNAL_PROTECTION("Has sufficient external protection", AnalyticEventDestination.NEW_RELIC),
    COULD_NOT_MONITOR_EXTERNAL_PROTECTION("Could not monitor external protection", AnalyticEventDestination.NEW_RELIC),
    AUTHNZ_UNKNOWN_ACCESS_NETWORK("UnknownAccessNetwork", AnalyticEventDestination.NEW_RELIC),

    HDCP_RETRY_BUTTON_CLICKED("HDCP retry button clicked", AnalyticEventDestination.NEW_RELIC),
    /**
     * The only constant given two destinations, so it belongs to both the NEW_RELIC and STATS
     * groups. Its label is the bare word Error.
     */
    CREATE_UPDATE_PLAYBACK_SESSION_ERROR("Error", AnalyticEventDestination.NEW_RELIC, AnalyticEventDestination.STATS),
    /**
     * This lone semicolon ends the constant list and lets a trailing comma follow the last
     * constant.
     */
    ;

    private final String reportingName;
    /**
     * Holds the varargs array as passed, in declaration order. Its length is one for every
     * constant except CREATE_UPDATE_PLAYBACK_SESSION_ERROR, which has two.
     */
    private final AnalyticEventDestination[] destinations;

    /**
     * A constant declared with no destination arguments would get an empty array, not null,
     * because Java builds the varargs array itself.
     */
    FonseAnalyticsEventName(String nameReportedToAnalytics, AnalyticEventDestination... destinations) {
        this.reportingName = nameReportedToAnalytics;
        this.destinations = destinations;
    }

    public String getReportingName() {
        return reportingName;
    }

    /**
     * Returns the stored array itself, not a copy, so any write into it is seen by every later
     * caller for this constant.
     */
    public AnalyticEventDestination[] getDestinations() {
        return destinations;
    }
}
