/*
 * Reporting side of analytics: returns the logged batch for a destination and takes back the
 * outcome of sending it, failed or succeeded.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticEventDestination;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;

import java.util.List;

public interface AnalyticsReportingService {

    List<AnalyticsEvent> getLoggedEventsBatch(AnalyticEventDestination destination);

    void batchReportingFailed(List<AnalyticsEvent> analyticEvents, AnalyticEventDestination destination);

    void batchReportingSucceeded(List<AnalyticsEvent> analyticEvents, AnalyticEventDestination destination);

}
