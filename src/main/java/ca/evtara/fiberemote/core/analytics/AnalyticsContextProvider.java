/*
 * Supplies the app language and a map of contextual values for analytics.
 */
package ca.evtara.fiberemote.core.analytics;

import java.util.Map;

public interface AnalyticsContextProvider {
    String getApplicationLanguage();

    Map<String, Object> getContext();
}
