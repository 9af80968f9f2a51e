/*
 * Tracks analytics events per destination in two maps: pending events not yet handed out and
 * in-process events handed out in a batch. Fetching a batch moves all pending events for a
 * destination to in-process, a failed report moves them back to pending, and a successful report
 * simply drops them. The store has no locking of its own, so concurrent use needs outside
 * synchronization.
 */
package ca.evtara.fiberemote.core.analytics.impl;

import ca.evtara.fiberemote.core.analytics.AnalyticsEventStore;
import ca.evtara.fiberemote.core.analytics.model.AnalyticEventDestination;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In memory tracking event store implementation. In memory store implies data disappears on application restart.
 */
public class InMemoryAnalyticsEventStore implements AnalyticsEventStore
{
    private final Map<AnalyticEventDestination, List<AnalyticsEvent>> inProcessEvents = new HashMap<AnalyticEventDestination, List<AnalyticsEvent>>();
    /**
     * Protected so subclasses can read or replace the pending events.
     */
    protected Map<AnalyticEventDestination, List<AnalyticsEvent>> events = new HashMap<AnalyticEventDestination, List<AnalyticsEvent>>();


    @Override
    public void addNewEvent(final AnalyticsEvent event)
    {
        // An event with several destinations is added to each destination's list as the same
        // instance.
        for (AnalyticEventDestination destination : event.getDestinations())
        {
            addEventList(event, destination);
        }
    }

    protected void addEventList(AnalyticsEvent event, AnalyticEventDestination destination)
    {
        final List<AnalyticsEvent> eventList = getOrCreateEventsList(events, destination);
        eventList.add(event);
    }

    private List<AnalyticsEvent> getOrCreateEventsList(Map<AnalyticEventDestination, List<AnalyticsEvent>> eventsMap, AnalyticEventDestination destination)
    {
        List<AnalyticsEvent> list;
        if (eventsMap.containsKey(destination))
        {
            list = eventsMap.get(destination);
        }
        else
        {
            final List<AnalyticsEvent> eventsList = new ArrayList<AnalyticsEvent>();
            eventsMap.put(destination, eventsList);
            list = eventsList;
        }
        return list;
    }

    @Override
    public List<AnalyticsEvent> getEventsBatchToReport(AnalyticEventDestination destination)
    {
        // The copy is required because the pending list is cleared next; for pending [A, B] the
        // batch is [A, B], in-process gains A and B, and pending becomes empty.
        final List<AnalyticsEvent> newBatch = new ArrayList<AnalyticsEvent>(getOrCreateEventsList(events, destination));
        getOrCreateEventsList(inProcessEvents, destination).addAll(newBatch);
        getOrCreateEventsList(events, destination).clear();

        return newBatch;
    }

    @Override
    public void reportBatchReportingFailedForBatch(List<AnalyticsEvent> failedBatch, AnalyticEventDestination destination)
    {
        // Failed events are appended after any events logged since the batch was taken, so their
        // order relative to newer events changes.
        getOrCreateEventsList(inProcessEvents, destination).removeAll(failedBatch);
        getOrCreateEventsList(events, destination).addAll(failedBatch);
    }

    @Override
    public void reportBatchReportingSucceededForBatch(List<AnalyticsEvent> reportedBatch, AnalyticEventDestination destination)
    {
        // removeAll drops every element equal to one in the batch, so a repeated event instance is
        // removed in full.
        getOrCreateEventsList(inProcessEvents, destination).removeAll(reportedBatch);
    }
}
