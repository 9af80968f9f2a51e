/*
 * Static entry points that pick the playable description by source: live TV, on-demand playback
 * from either a playback state or an asset with channel artworks, and recorded assets. Each method
 * only forwards its arguments to the matching constructor, so null handling is whatever that
 * constructor does.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.VodAsset;

import java.util.List;

public class PlayableInformationFactory
{
    /**
     * Null channel arguments are tolerated, but the schedule item must be non-null, since the
     * status label reads its fields during construction.
     */
    public static PlayableInformation createFromLive(final EpgChannel tunedChannel, final EpgChannel channelUp, final EpgChannel channelDown, final EpgScheduleItem currentlyPlayingScheduleItem, final ArtworkService artworkService, final PvrService pvrService)
    {
        return new LiveInformation(tunedChannel, channelUp, channelDown, currentlyPlayingScheduleItem, artworkService, pvrService);
    }

    public static PlayableInformation createFromVod(final PlaybackState playbackState)
    {
        return new VodInformation(playbackState);
    }

    public static PlayableInformation createFromVod(final VodAsset vodAsset, final List<Artwork> artworkList)
    {
        return new VodInformation(vodAsset, artworkList);
    }

    public static PlayableInformation createFromRecordingAsset(final RecordingAsset recordingAsset, final EpgChannel epgChannel, final ArtworkService artworkService)
    {
        return new PvrInformation(recordingAsset, epgChannel, artworkService);
    }
}
