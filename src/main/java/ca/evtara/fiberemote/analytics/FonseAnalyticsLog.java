/*
 * Gives static shortcut methods that pass each analytics call on to one shared
 * AnalyticsLoggingService. Every method first checks that the service is set, so calls made before
 * it is assigned, or after it is set back to null, are quietly dropped and not queued.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsContent;

import java.util.Map;

public class FonseAnalyticsLog {

    /**
     * Public and mutable: whatever code assigns it decides where every static call goes, and null
     * turns logging off.
     */
    public static AnalyticsLoggingService actualLoggingService;

    public static void event(final FonseAnalyticsEventName eventName, final Map<FonseAnalyticsEventParamName, String> params) {
        if (actualLoggingService != null) {
            actualLoggingService.logEvent(eventName, params);
        }
    }

    public static void event(final FonseAnalyticsEventName eventName) {
        if (actualLoggingService != null) {
            actualLoggingService.logEvent(eventName);
        }
    }

    public static void error(final FonseAnalyticsErrorType errorType, final String description) {
        if (actualLoggingService != null) {
            actualLoggingService.logError(errorType, description);
        }
    }

    /**
     * The boolean is passed on as is; how the service turns it into a parameter string is left to
     * it.
     */
    public static void filterToggled(final String filterName, final boolean filterValue) {
        if (actualLoggingService != null) {
            actualLoggingService.logFilterToggle(filterName, filterValue);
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
