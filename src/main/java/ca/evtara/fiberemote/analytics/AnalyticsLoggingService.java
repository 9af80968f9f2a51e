/*
 * Logs analytics events, with optional parameters, a page name or content; it also logs errors
 * with a description and filter on or off toggles.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsContent;

import java.util.Map;

public interface AnalyticsLoggingService {

    public void logEvent(FonseAnalyticsEventName eventName);

    public void logEvent(FonseAnalyticsEventName eventName, Map<FonseAnalyticsEventParamName, String> params);

    public void logEvent(FonseAnalyticsEventName eventName, FonseAnalyticsEventPageName pageName);

    public void logEvent(FonseAnalyticsEventName eventName, AnalyticsContent content);

    public void logError(FonseAnalyticsErrorType errorType, String errorDescription);

    public void logFilterToggle(String filterName, boolean filterValue);
}
