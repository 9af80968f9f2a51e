/*
 * Result of a send operation: the success value lists the delivered events, and notSentEvents
 * lists those to report as failed.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

import java.util.List;

public class AnalyticsSendOperationResult extends SimpleOperationResult<List<AnalyticsEvent>> {

    /**
     * Stays null until setNotSentEvents is called.
     */
    private List<AnalyticsEvent> notSentEvents;

    public void setNotSentEvents(List<AnalyticsEvent> notSentEvents) {
        this.notSentEvents = notSentEvents;
    }

    public List<AnalyticsEvent> getNotSentEvents() {
        return notSentEvents;
    }
}
