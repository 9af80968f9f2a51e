/*
 * Lists analytics error categories, each with the readable name getReportingName returns for
 * reports.
 */
package ca.evtara.fiberemote.analytics;

public enum FonseAnalyticsErrorType {
    VIDEO_PLAYER("Video Player Error"),
    VIDEO_PLAYBACK("Video playback"),
    APPLICATION_CRASH("App crash");

    private final String reportingName;

    private FonseAnalyticsErrorType(final String reportingName) {
        this.reportingName = reportingName;
    }

    public String getReportingName() {
        return reportingName;
    }
}
