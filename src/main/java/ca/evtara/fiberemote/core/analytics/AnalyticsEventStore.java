/*
 * Persists logged analytics events and hands them out in per-destination batches. After a send
 * attempt, the same batch and destination are passed back as succeeded or failed.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticEventDestination;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;

import java.util.List;

public interface AnalyticsEventStore {

    void addNewEvent(AnalyticsEvent newEvent);

    List<AnalyticsEvent> getEventsBatchToReport(AnalyticEventDestination destination);

    void reportBatchReportingSucceededForBatch(List<AnalyticsEvent> analyticsEvents, AnalyticEventDestination destination);

    void reportBatchReportingFailedForBatch(List<AnalyticsEvent> analyticsEvents, AnalyticEventDestination destination);

}
