/*
 * A single Serializable service that both logs analytics events and reports them.
 */
package ca.evtara.fiberemote.core.analytics;

import java.io.Serializable;

public interface AnalyticsService extends AnalyticsLoggingService, AnalyticsReportingService, Serializable {

}
