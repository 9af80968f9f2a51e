package ca.evtara.fiberemote.core.analytics.model;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeWithValue;

/**
 *
 * Analytics Content is used to reference a content beyond the channel perspective. An analytic content is defined by a
 * type (Live, SVOD or VOD) and by a name. It may also define a provider and a provider id.
 *
 */
public interface AnalyticsContent
{

    /**
     * AnalyticsContent type identifies the content beyond the channel perspective. (ex. Live content, VOD
     * content, etc)
     */
    static enum AnalyticType implements KeyTypeWithValue<AnalyticType>
    {
        /**
         * Live content
         */
        LIVE("Live"),

        /**
         * VOD content
         */
        VOD("VOD"),

        /**
         * Subscription VOD content
         */
        SVOD("SVOD");

        /**
         * Reporting string, for example "Live" for LIVE. It is the key the mapper writes and
         * matches on read.
         */
        private final String reportingString;

        AnalyticType(String reportingTypeString)
        {
            this.reportingString = reportingTypeString;
        }

        @Override
        public String getKey()
        {
            // The key is the reporting string, not the constant name. Changing it stops JSON that
            // was written earlier from resolving to this type.
            return reportingString;
        }

        @Override
        public AnalyticType getValue()
        {
            return this;
        }
    }

    /**
     * @return Type of the analytic content
     */
    public AnalyticType getAnalyticType();

    /**
     * @return Name of the content
     */
    public String getAnalyticName();

    /**
     * @return Name of the content provider
     */
    public String getAnalyticProvider();

    /**
     * @return Id of the content provider
     */
    public String getAnalyticProviderId();
}
