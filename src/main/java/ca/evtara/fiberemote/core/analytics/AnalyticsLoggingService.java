/*
 * Entry points for recording analytics: plain events, events tied to content, a page or a
 * parameter map, filter toggles, and typed errors, optionally with a stack trace.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticsContent;

import java.util.Map;

public interface AnalyticsLoggingService {

    void logEvent(FonseAnalyticsEventName eventName);

    void logEvent(FonseAnalyticsEventName eventName, AnalyticsContent content);

    void logFilterToggle(String key, boolean on);

    void logEvent(FonseAnalyticsEventName eventName, FonseAnalyticsEventPageName pageName);

    void logError(FonseAnalyticsErrorType type, String message, String stackTrace);

    void logError(FonseAnalyticsErrorType type, String descriptions);

    void logEvent(FonseAnalyticsEventName eventName, Map<FonseAnalyticsEventParamName, ?> params);
}
