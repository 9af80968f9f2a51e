package ca.evtara.fiberemote.core.analytics.model;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Read-only view of an event as sent to the analytics systems. Destinations tell the store which
 * per-destination lists hold it.
 */
public interface AnalyticsEvent
{
    /**
     * @return The name of the analytics event.
     */
    public String getName();

    /**
     * @return The time at which the event occurred.
     */
    public Date getTimeStamp();

    /**
     * @return params send to the analytics system
     */
    public Map<String, Object> getParams();

    /**
     * @return Context attached to the analytics event
     */
    public Map<String, Object> getContext();

    /**
     * @return Content of the analytics event
     */
    public AnalyticsContent getContent();

    /**
     * @return Destinations of the analytics event
     */
    public Set<AnalyticEventDestination> getDestinations();


}
