/*
 * Maps one known input to a PlaybackState. Assets, and a channel paired with a schedule item,
 * always yield a partial state. A full VodAsset gets the same excerpt-based state as an excerpt
 * would.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

public class PlaybackStateFactory {

    public static PlaybackState valueOf(EpgChannel channel, EpgScheduleItem epgScheduleItem) {
        return new CompanionPartialPlaybackState(channel, epgScheduleItem);
    }

    public static PlaybackState valueOf(VodAsset vodAsset) {
        return new VodAssetExcerptPartialPlaybackState(vodAsset);
    }

    public static PlaybackState valueOf(VodAssetExcerpt vodAssetExcerpt) {
        return new VodAssetExcerptPartialPlaybackState(vodAssetExcerpt);
    }

    public static PlaybackState valueOf(RecordingAsset recordingAsset) {
        return new RecordingPartialPlaybackState(recordingAsset);
    }
    
    /**
     * Only a non-null channel of type NONE gives a state: an empty one carrying its channel
     * number. Any other channel, or null, yields null.
     */
    public static PlaybackState valueOf(EpgChannel channel) {
        if (channel != null && channel.getType().equals(ChannelType.NONE)) {
            return new EmptyPlaybackStateImpl(ChannelType.NONE, channel.getChannelNumber(), false);
        }
        return null;
    }

}
