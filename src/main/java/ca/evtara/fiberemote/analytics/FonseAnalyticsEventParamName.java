package ca.evtara.fiberemote.analytics;

/**
 * Keys for the parameter map of a logged event, each mapped to the string that names the
 * parameter. The strings use mixed styles, for example "errorType" beside "Authentication Method".
 */
public enum FonseAnalyticsEventParamName {
    STB_ID("STB_ID"),
    PAGE_NAME("PageName"),
    ERROR_TYPE("errorType"),
    ERROR_DESCRIPTION("errorDescription"),
    FILTER_NAME("filterName"),
    FILTER_VALUE("filterValue"),
    AUTHENTICATION_METHOD("Authentication Method"),
    REMOVED_DEVICE_ID("Removed Device");

    private final String reportingName;
    private FonseAnalyticsEventParamName(final String paramReportingName) {
        this.reportingName = paramReportingName;
    }

    public String getReportingName() {
        return reportingName;
    }
}
