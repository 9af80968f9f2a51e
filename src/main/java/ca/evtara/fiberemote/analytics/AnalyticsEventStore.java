/*
 * Stores logged analytics events and hands them out in batches, then records whether reporting
 * each batch succeeded or failed.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;

import java.util.List;

public interface AnalyticsEventStore {
    void addNewEvent(AnalyticsEvent event);

    List<AnalyticsEvent> getEventsBatchToReport();

    void reportBatchReportingSucceededForBatch(List<AnalyticsEvent> eventsBatchToReport);

    void reportBatchReportingFailedForBatch(List<AnalyticsEvent> eventsBatchToReport);
}
