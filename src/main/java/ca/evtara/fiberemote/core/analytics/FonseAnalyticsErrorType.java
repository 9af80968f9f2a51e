/*
 * Fixed set of error categories, each paired with the label sent to analytics.
 */
package ca.evtara.fiberemote.core.analytics;

public enum  FonseAnalyticsErrorType {

    VIDEO_PLAYER("Video Player Error"),
    VIDEO_PLAYBACK("Video playback"),
    APPLICATION_CRASH("App crash")
    ;

    /**
     * This label, not name(), is what getReportingName returns.
     */
    private final String reportingName;

    FonseAnalyticsErrorType(String nameReportedToAnalytics) {
        reportingName = nameReportedToAnalytics;
    }

    public String getReportingName() {
        return reportingName;
    }
}
