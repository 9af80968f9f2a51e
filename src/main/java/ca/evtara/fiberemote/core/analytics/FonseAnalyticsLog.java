/*
 * Static entry point for reporting: each method passes its arguments unchanged to the matching
 * logEvent, logError or logFilterToggle call on one shared AnalyticsLoggingService. Until that
 * field is assigned, every call is silently dropped, so reports made before setup are lost rather
 * than queued.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticsContent;

import java.util.Map;

/**
 * Shortcut for logging
 * Use this class to report event and errors
 */
public class FonseAnalyticsLog {
    /**
     * Public and mutable: whatever assigns it decides where all reports go, and setting it back to
     * null turns reporting off.
     */
    public static AnalyticsLoggingService actualLoggingService;

    public static void event(FonseAnalyticsEventName eventName, Map<FonseAnalyticsEventParamName, ?> params) {
        // The null check is the only guard, so an exception thrown by the service reaches the
        // caller.
        if (actualLoggingService != null) {
            actualLoggingService.logEvent(eventName, params);
        }
    }

    public static void event(FonseAnalyticsEventName eventName) {
        if (actualLoggingService != null) {
            actualLoggingService.logEvent(eventName);
        }
    }

    public static void error(FonseAnalyticsErrorType errorType, String description) {
        if (actualLoggingService != null) {
            actualLoggingService.logError(errorType, description);
        }
    }

    public static void error(FonseAnalyticsErrorType errorType, String description, String userDisplayedErrorMessage) {
        if (actualLoggingService != null) {
            actualLoggingService.logError(errorType, description, userDisplayedErrorMessage);
        }
    }

    /**
     * A toggle is reported as its label plus the new boolean state.
     */
    public static void filterToggled(String filterlabelName, boolean filterLabelValue) {
        if (actualLoggingService != null) {
            actualLoggingService.logFilterToggle(filterlabelName, filterLabelValue);
        }
    }

    public static void event(FonseAnalyticsEventName eventName, AnalyticsContent analyticsContent) {
        if (actualLoggingService != null) {
            actualLoggingService.logEvent(eventName, analyticsContent);
        }
    }

    public static void event(FonseAnalyticsEventName eventName, FonseAnalyticsEventPageName pageName) {
        if (actualLoggingService != null) {
            actualLoggingService.logEvent(eventName, pageName);
        }
    }
}
