package ca.evtara.fiberemote.core.analytics;

import java.util.Map;

/**
 * New relic interface.
 */
public interface NewRelicReporter {
    /**
     * Used for sending custom event to NewRelic.
     *
     * @param eventName  the name of the event
     * @param attributes attributes of the event
     */
    void recordEvent(String eventName, Map<String, Object> attributes);
}
