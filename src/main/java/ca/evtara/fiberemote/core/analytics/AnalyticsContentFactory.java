/*
 * Builds AnalyticsContent values that carry an analytic type, a display name, a provider name and
 * a provider id. The values come from whichever playback source the caller has: a channel with its
 * program detail or current schedule item, a bare channel, a VOD asset or a Playable. Each
 * createFrom overload only forwards to a matching constructor of the private implementation. Every
 * field is therefore fixed once at construction, and the getters just return it.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticsContent;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;

public class AnalyticsContentFactory {
    /**
     * Immutable holder: all four fields are final and are set exactly once in whichever
     * constructor runs. Nothing here checks them for null.
     */
    private static class AnalyticsContentImpl implements AnalyticsContent {

        private final String name;
        private final String provider;
        private final String providerId;
        private final AnalyticType type;

        /**
         * Live content named after the program. A null programDetail yields a null name, while
         * epgChannel is dereferenced directly and so must not be null.
         */
        public AnalyticsContentImpl(ProgramDetail programDetail, EpgChannel epgChannel){
            type = AnalyticType.LIVE;
            name = programDetail != null ? programDetail.getTitle() : null;
            provider = epgChannel.getProviderName();
            providerId = epgChannel.getProviderId();
        }

        /**
         * Both arguments are dereferenced, so neither may be null. createFrom sends a null
         * schedule item to the channel-only constructor instead.
         */
        public AnalyticsContentImpl(EpgChannel epgChannel, EpgScheduleItem currentEpgScheduleItem){
            type = AnalyticType.LIVE;
            name = currentEpgScheduleItem.getTitle();
            provider = epgChannel.getProviderName();
            providerId = epgChannel.getProviderId();
        }

        /**
         * Falls back to the channel's own name as the content name when no program or schedule
         * item is given.
         */
        public AnalyticsContentImpl(EpgChannel epgChannel){
            type = AnalyticType.LIVE;
            name = epgChannel.getName();
            provider = epgChannel.getProviderName();
            providerId = epgChannel.getProviderId();
        }

        public AnalyticsContentImpl(VodAsset vodAsset){
            // Only TVOD maps to VOD; any other product type, including null, is reported as SVOD.
            type = vodAsset.getProductType() == ProductType.TVOD? AnalyticType.VOD: AnalyticType.SVOD;
            name = vodAsset.getEpisodeTitle();
            // the provider id also stands in for the provider name
            provider = vodAsset.getProviderId();
            providerId = vodAsset.getProviderId();
        }

        public AnalyticsContentImpl(Playable playable){
            // A VOD session is reported as SVOD, never VOD, and every other session type as LIVE.
            // Unlike the VodAsset constructor, this path never produces AnalyticType.VOD.
            type = playable.getPlaybackSessionType() == PlaybackSessionType.VOD? AnalyticType.SVOD: AnalyticType.LIVE;
            name = playable.getAssetName();
            // the provider id also stands in for the provider name
            provider = playable.getProviderId();
            providerId = playable.getProviderId();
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

    /**
     * Arguments are passed in the order the constructor declares, program detail first; no
     * constructor takes them the other way round.
     */
    public static AnalyticsContent createFrom(EpgChannel epgChannel, ProgramDetail programDetail) {
        return new AnalyticsContentImpl(programDetail, epgChannel);
    }
    public static AnalyticsContent createFrom(EpgChannel epgChannel, EpgScheduleItem currentEpgScheduleItem) {
        // With no current schedule item, the channel name becomes the content name, so the
        // two-argument constructor never receives a null item.
        if (currentEpgScheduleItem == null) {
            return new AnalyticsContentImpl(epgChannel);

        } else {
            return new AnalyticsContentImpl(epgChannel, currentEpgScheduleItem);
        }
    }
    public static AnalyticsContent createFrom(EpgChannel epgChannel) {
        return new AnalyticsContentImpl(epgChannel);
    }

    public static AnalyticsContent createFrom(VodAsset vodAsset) {
        return new AnalyticsContentImpl(vodAsset);
    }

    public static AnalyticsContent createFrom(Playable playable) {
        return new AnalyticsContentImpl(playable);
    }
}
