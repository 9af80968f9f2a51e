/*
 * Read-only view of one analytics event: its name, parameters, timestamp, application language,
 * context map and the content it concerns.
 */
package ca.evtara.fiberemote.analytics.model;

import java.util.Date;
import java.util.Map;

public interface AnalyticsEvent
{
    String getName();

    Map<String, Object> getParams();

    Date getTimeStamp();

    String getApplicationLanguage();

    Map<String, Object> getContext();

    AnalyticsContent getContent();
}
