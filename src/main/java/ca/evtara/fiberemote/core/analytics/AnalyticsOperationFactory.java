/*
 * Builds a send operation for a given list of analytics events.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;

import java.util.List;

public interface AnalyticsOperationFactory {

    AnalyticsSendDataOperation  createSendDataOperationWithEvents(List<AnalyticsEvent> analyticsEvents);

}
