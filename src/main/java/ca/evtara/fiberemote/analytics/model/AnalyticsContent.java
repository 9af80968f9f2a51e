/*
 * Defines what analytics reporting needs to know about a piece of content: provider id, name,
 * provider and a type.
 */
package ca.evtara.fiberemote.analytics.model;

public interface AnalyticsContent
{
    enum AnalyticType
    {
        LIVE("Live"),
        VOD("VOD"),
        SVOD("SVOD");

        private final String reportingString;

        AnalyticType(String aReportingTypeString)
        {
            this.reportingString = aReportingTypeString;
        }

        /**
         * Returns the label given to the constant, which can differ in case from the constant
         * name: LIVE gives "Live".
         */
        public String getReportingString()
        {
            return reportingString;
        }
    }

    String getAnalyticProviderId();

    String getAnalyticName();

    String getAnalyticProvider();

    AnalyticType getAnalyticType();
}
