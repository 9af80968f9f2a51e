/*
 * Describes a recorded asset being played: the title comes from the recording and the status label
 * is always RECORDED.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;

public class PvrInformation extends BasePlayableInformation
{
    private final RecordingAsset recordingAsset;
    private final EpgChannel epgChannel;
    private final ArtworkService artworkService;

    public PvrInformation(final RecordingAsset recordingAsset, final EpgChannel epgChannel, final ArtworkService artworkService)
    {
        this.recordingAsset = recordingAsset;
        this.epgChannel = epgChannel;
        this.artworkService = artworkService;
    }

    @Override
    public String getTitle() {
        return recordingAsset.getTitle();
    }

    @Override
    public ChannelInformation getChannelInformation() {
        // Builds a fresh channel view on every call rather than caching one; a null channel yields
        // the shared empty placeholder.
        return epgChannel != null ? new ChannelInformationImpl(epgChannel, artworkService) : NoChannelInformation.NO_CHANNEL_INFORMATION;
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        return CardStatusLabel.RECORDED;
    }
}
