/*
 * Creates an operation that sends a given batch of analytics events.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;

import java.util.List;

public interface AnalyticsOperationFactory {
    AnalyticsSendDataOperation createSendDataOperationWithEvents(List<AnalyticsEvent> eventsMatchingBatchSize);
}
