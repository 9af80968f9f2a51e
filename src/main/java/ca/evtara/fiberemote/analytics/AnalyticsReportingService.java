package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;

import java.util.List;

/**
 * Defines API to report batches of Analytics events
 */
public interface AnalyticsReportingService {

    /**
     * Must not return null, because the send task calls isEmpty on the result. An empty list means
     * nothing to send.
     */
    List<AnalyticsEvent> getLoggedEventsBatch();

    void batchReportingSucceeded(List<AnalyticsEvent> batchSuccessfulToReport);

    void batchReportingFailed(List<AnalyticsEvent> batchFailedToReport);
}
