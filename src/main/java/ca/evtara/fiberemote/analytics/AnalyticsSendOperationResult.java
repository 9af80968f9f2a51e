/*
 * The result of a send operation: its value holds the events sent, and notSentEvents holds the
 * ones left unsent.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

import java.util.List;

public class AnalyticsSendOperationResult extends SimpleOperationResult<List<AnalyticsEvent>> {

    /**
     * Null until setNotSentEvents is called.
     */
    private List<AnalyticsEvent> notSentEvents;

    public AnalyticsSendOperationResult() {
        super();
    }

    public void setNotSentEvents(List<AnalyticsEvent> notSentEvents) {
        this.notSentEvents = notSentEvents;
    }

    public List<AnalyticsEvent> getNotSentEvents() {
        return notSentEvents;
    }
}
