/*
 * Forwards each analytics event type and its attribute map unchanged to the New Relic Android
 * agent's custom event recording.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.core.analytics.NewRelicReporter;

import com.newrelic.agent.android.NewRelic;

import java.util.Map;

public class AndroidNewRelicReporter implements NewRelicReporter {
    @Override
    public void recordEvent(String eventType, Map<String, Object> attributes) {
        NewRelic.recordEvent(eventType, attributes);
    }
}
