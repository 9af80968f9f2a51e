/*
 * Supplies shared context values and the application language for analytics reporting.
 */
package ca.evtara.fiberemote.analytics;

import java.util.Map;

public interface AnalyticsContextProvider {
    Map<String, Object> getContext();

    public String getApplicationLanguage();
}
