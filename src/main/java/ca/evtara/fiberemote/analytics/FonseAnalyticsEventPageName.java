package ca.evtara.fiberemote.analytics;

/**
 * Supplies the page name string reported with a page event.
 */
public interface FonseAnalyticsEventPageName {
    public String getReportingName();
}
