/*
 * Maps each analytics parameter constant to the exact string used as its key in reports, and turns
 * such a string back into its constant. The strings mix camelCase and spaced words, and every
 * comparison is exact and case-sensitive, so the spelling of each string matters.
 */
package ca.evtara.fiberemote.core.analytics;

/**
 * All available param names for FONSE reporting.
 * Each enum will return it's actual string on the reporting system.
 */
public enum FonseAnalyticsEventParamName {
    STB_ID("STB_ID"),
    PAGE_NAME("PageName"),
    ERROR_TYPE("errorType"),
    ERROR_DESCRIPTION("errorDescription"),
    ERROR_USER_DISPLAYED_MESSAGE("errorUserDisplayedMessage"),
    FILTER_NAME("filterName"),
    FILTER_VALUE("filterValue"),
    AUTHENTICATION_METHOD("Authentication Method"),
    REMOVED_DEVICE_ID("Removed Device"),
    BITRATE("Bitrate"),
    OLD_BITRATE("Old Bitrate"),
    OLD_BITRATE_DURATION("Old Bitrate Duration"),
    STREAMING_ID("StreamingId"),
    SEARCH_RESULT_ID("SearchResultId"),
    BUFFERING_DURATION("Buffering Duration"),
    /**
     * Lowercase "delay" differs from "Playback Duration" below, so a lookup with "Playback Delay"
     * finds nothing.
     */
    PLAYBACK_DELAY("Playback delay"),
    PLAYBACK_DURATION("Playback Duration"),
    RE_BUFFERING_DURATION("Re-Buffering Duration"),
    RE_BUFFERING_DURATION_RATIO("Re-Buffering Duration Ratio"),
    RE_BUFFERING_COUNT("Re-Buffering Count"),
    NEW_PLAYBACK_STATE("New Playback State"),
    VIDEO_START_TIME("Video Start Time"),
    VIDEO_STOP_TIME("Video Stop Time"),
    VOD_ASSET_ID("Vod Asset ID"),
    EPG_CHANNEL_ID("EPG Channel ID"),
    SEEK_COUNT("Seek Count"),
    FINAL_BITRATE_CHANGE("Final Bitrate Change"),
    /**
     * The constant name and the reported text differ here and for ASSET_TYPE ("Type"), so look
     * these up by the string, not the name.
     */
    PLAYBACK_ERROR_CODE("Error code"),
    ASSET_TYPE("Type"),
    HAS_SUFFICIENT_EXTERNAL_PROTECTION("hasSufficientExternalProtection"),
    NPVR_ASSET_ID("Npvr Asset ID"),
    ASSET_NAME("Asset Name"),
    REASON("Reason");

    private final String reportingName;

    private FonseAnalyticsEventParamName(String reportingName) {
        this.reportingName = reportingName;
    }

    public String getReportingName() {
        return reportingName;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose reporting name
     * equals the argument. For example, "Error code" gives PLAYBACK_ERROR_CODE. An unknown string,
     * or null, returns null, so callers must check the result.
     */
    public static FonseAnalyticsEventParamName fromReportingName(String reportingName) {
        for(FonseAnalyticsEventParamName eventName : FonseAnalyticsEventParamName.values()) {
            if (eventName.getReportingName().equals(reportingName)) {
                return eventName;
            }
        }
        return null;
    }
}
