/*
 * Builds AnalyticsContent values from EPG channels, program details, schedule items, VOD assets or
 * playables, so callers can log what the user is watching without knowing those types. Each public
 * createFrom overload picks one constructor of the private implementation. That constructor fixes
 * type, name and provider fields once, and the getters only return them. Channel and schedule
 * sources always produce LIVE, while VOD assets and playables choose their type from their product
 * or session type.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsContent;
import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.vod.VodAsset;

public class AnalyticsContentFactory {

    public static AnalyticsContent createFrom(EpgChannel channel, ProgramDetail programDtail) {
        return new AnalyticsContentImpl(programDtail, channel);
    }

    /**
     * A null schedule item falls back to the channel-only form, so the name becomes the channel
     * name rather than a program title.
     */
    public static AnalyticsContent createFrom(EpgChannel channel, EpgScheduleItem epgScheduleItem) {
        return epgScheduleItem == null
                ? new AnalyticsContentImpl(channel)
                : new AnalyticsContentImpl(channel, epgScheduleItem);
    }

    public static AnalyticsContent createFrom(EpgChannel channel) {
        return new AnalyticsContentImpl(channel);
    }

    public static AnalyticsContent createFrom(VodAsset vodAsset) {
        return new AnalyticsContentImpl(vodAsset);
    }

    public static AnalyticsContent createFrom(Playable playable) {
        return new AnalyticsContentImpl(playable);
    }

    /**
     * Immutable holder: all four fields are final and set once per constructor.
     */
    private static class AnalyticsContentImpl implements AnalyticsContent {

        private final String name;
        private final String provider;
        private final String providerId;
        private final AnalyticType type;

        /**
         * A null programDetail gives a null name but keeps the channel's provider; the channel
         * itself is dereferenced, so it must not be null.
         */
        public AnalyticsContentImpl(ProgramDetail programDetail, EpgChannel channel) {
            this.type = AnalyticType.LIVE;
            this.name = (programDetail != null) ? programDetail.getTitle() : null;
            this.provider = channel.getProviderName();
            this.providerId = channel.getProviderId();
        }

        /**
         * Both arguments are dereferenced; the factory's null check on the schedule item keeps a
         * null from reaching here.
         */
        public AnalyticsContentImpl(EpgChannel channel, EpgScheduleItem epgScheduleItem) {
            this.type = AnalyticType.LIVE;
            this.name = epgScheduleItem.getTitle();
            this.provider = channel.getProviderName();
            this.providerId = channel.getProviderId();
        }

        /**
         * Used when no program is known, so the channel name stands in as the content name.
         */
        public AnalyticsContentImpl(EpgChannel channel) {
            this.type = AnalyticType.LIVE;
            this.name = channel.getName();
            this.provider = channel.getProviderName();
            this.providerId = channel.getProviderId();
        }

        /**
         * Only ProductType.TVOD maps to VOD; every other product type, including null, maps to
         * SVOD. Provider and providerId are both taken from getProviderId.
         */
        public AnalyticsContentImpl(VodAsset vodAsset) {
            this.type = vodAsset.getProductType() == ProductType.TVOD ? AnalyticType.VOD : AnalyticType.SVOD;
            this.name = vodAsset.getEpisodeTitle();
            this.provider = vodAsset.getProviderId();
            this.providerId = vodAsset.getProviderId();
        }

        /**
         * A VOD playback session is reported as SVOD and any other session type as LIVE, so a TVOD
         * asset played through this path is not told apart; provider and providerId both come from
         * getProviderId.
         */
        public AnalyticsContentImpl(Playable playable) {
            this.type = playable.getPlaybackSessionType() == PlaybackSessionType.VOD ? AnalyticType.SVOD : AnalyticType.LIVE;
            this.name = playable.getAssetName();
            this.provider = playable.getProviderId();
            this.providerId = playable.getProviderId();
        }

        @Override
        public AnalyticType getAnalyticType() {
            return type;
        }

        @Override
        public String getAnalyticName() {
            return name;
        }

        @Override
        public String getAnalyticProvider() {
            return provider;
        }

        @Override
        public String getAnalyticProviderId() {
            return providerId;
        }

        @Override
        public String toString() {
            return "AnalyticsContentImpl{" +
                    "name='" + name + '\'' +
                    ", provider='" + provider + '\'' +
                    ", providerId='" + providerId + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
