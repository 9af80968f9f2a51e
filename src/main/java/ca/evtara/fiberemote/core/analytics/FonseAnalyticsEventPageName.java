/*
 * Serializable page identifier that exposes the label reported to analytics.
 */
package ca.evtara.fiberemote.core.analytics;

import java.io.Serializable;

public interface FonseAnalyticsEventPageName extends Serializable {

    String getReportingName();
}
