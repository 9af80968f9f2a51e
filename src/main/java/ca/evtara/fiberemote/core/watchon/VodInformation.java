/*
 * Describes on-demand playback with a title fixed at construction, no status label, and a channel
 * view built from stored artworks.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.VodAsset;

import java.util.Collections;
import java.util.List;

public class VodInformation extends BasePlayableInformation
{
    private final String title;
    private final List<Artwork> channelArtworkList;

    public VodInformation(final PlaybackState playbackState)
    {
        this.title = playbackState.getProgramTitle();
        // A playback state carries no artworks, so the channel view built from this instance has
        // an empty list to draw its logo from.
        this.channelArtworkList = Collections.emptyList();
    }

    public VodInformation(final VodAsset vodAsset, final List<Artwork> channelArtworkList)
    {
        // Episodes of a TV show are titled by series name; every other show type uses the asset's
        // own name.
        switch (vodAsset.getShowType())
        {
            case TV_SHOW:
                title = vodAsset.getSeriesName();
                break;
            default:
                title = vodAsset.getAssetName();
        }
        this.channelArtworkList = channelArtworkList;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public CardStatusLabel getStatusLabel() {
        return null;
    }

    @Override
    public ChannelInformation getChannelInformation() {
        return new VodChannelInformation(channelArtworkList);
    }
}
