/*
 * Keeps analytics events in memory in two lists: pending events, and events handed out in a batch
 * that are waiting for a result. It has no locking of its own; AnalyticsServiceImpl calls it under
 * its lock.
 */
package ca.evtara.fiberemote.analytics.impl;

import ca.evtara.fiberemote.analytics.AnalyticsEventStore;
import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

public class InMemoryAnalyticsEventStore implements AnalyticsEventStore {

    private List<AnalyticsEvent> analyticsEvents = new ArrayList<AnalyticsEvent>();
    private final List<AnalyticsEvent> inProcessEvent = new ArrayList<AnalyticsEvent>();

    @Override
    public void addNewEvent(final AnalyticsEvent event) {

        analyticsEvents.add(event);
    }

    @Override
    public List<AnalyticsEvent> getEventsBatchToReport() {

        // Moves all pending events into a new batch and into the in-process list, then empties
        // pending. With nothing pending, it returns an empty list.
        final List<AnalyticsEvent> newBatch = new ArrayList<AnalyticsEvent>(analyticsEvents);
        inProcessEvent.addAll(newBatch);
        analyticsEvents = new ArrayList<AnalyticsEvent>();
        return newBatch;
    }

    @Override
    public void reportBatchReportingFailedForBatch(final List<AnalyticsEvent> failedBatch) {

        // Failed events go back to the end of the pending list, after any events logged since the
        // batch was taken. Removal matches events by equals.
        inProcessEvent.removeAll(failedBatch);
        analyticsEvents.addAll(failedBatch);
    }

    @Override
    public void reportBatchReportingSucceededForBatch(final List<AnalyticsEvent> reportedBatch) {

        inProcessEvent.removeAll(reportedBatch);
    }
}
