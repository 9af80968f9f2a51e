/*
 * Turns playback data into route strings through RouteUtil. A recording, or a channel with a
 * schedule item, gives a schedule-item card route, and an excerpt gives a VOD asset card route.
 * Each overload returns null unless all of its inputs are non-null.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

public class PlaybackStateRouteFactory {

    /**
     * The channel is only checked for null. The channel id, start, duration and rating come from
     * the recorded recording, while the program id, new flag, show type and title come from the
     * recording asset.
     */
    public static String valueOf(EpgChannel epgChannel, RecordingAsset recordingAsset, PvrRecordedRecording pvrRecordedRecording, DateFormatter dateFormatter) {
        String targetRoute = null;
        if (epgChannel != null && recordingAsset != null && pvrRecordedRecording != null) {
            targetRoute = RouteUtil.createScheduleItemCardRoute(recordingAsset.getProgramId(), pvrRecordedRecording.getChannelId(), pvrRecordedRecording.getStartDate(),
                    pvrRecordedRecording.getDurationInMinutes(), dateFormatter, recordingAsset.isNew(), recordingAsset.getShowType(),
                    recordingAsset.getTitle(), pvrRecordedRecording.getRatingIdentifier());
        }
        return targetRoute;
    }

    public static String valueOf(EpgChannel epgChannel, EpgScheduleItem epgScheduleItem, DateFormatter dateFormatter) {
        String targetRoute = null;
        if (epgChannel != null && epgScheduleItem != null) {
            // Here the channel supplies only its id; every other field comes from the schedule
            // item.
            targetRoute = RouteUtil.createScheduleItemCardRoute(epgScheduleItem.getProgramId(), epgChannel.getId(), epgScheduleItem.getStartDate(),
                    epgScheduleItem.getDurationInMinutes(), dateFormatter, epgScheduleItem.isNew(), epgScheduleItem.getShowType(),
                    epgScheduleItem.getTitle(), epgScheduleItem.getRatingIdentifier());
        }
        return targetRoute;
    }

    public static String valueOf(VodAssetExcerpt vodAssetExcerpt) {
        String targetRoute = null;
        if (vodAssetExcerpt != null) {
            targetRoute = RouteUtil.createVodAssetCardRoute(vodAssetExcerpt.getAssetId(), vodAssetExcerpt.getEpisodeTitle(), vodAssetExcerpt.getSeriesName());
        }
        return targetRoute;
    }
}
