/*
 * TV-show variant of the recording cell that adds a full-size poster artwork manager built from
 * the fetched program details. It uses the same lazy detail fetch as the base class, so the
 * manager is unavailable until details have loaded.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.card.impl.FullSizePosterArtwork;
import ca.evtara.fiberemote.card.impl.TvShowArtworkManager;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.ui.dynamic.TvShowCell;

import java.util.Collections;
import java.util.List;

public class RecordingTvShowCellImpl extends RecordingCellImpl implements TvShowCell
{
    public RecordingTvShowCellImpl(BaseSinglePvrItem recording, PvrService pvrService, ArtworkService artworkService, DateProvider dateProvider, CardService cardService)
    {
        // The shorter constructor passes false, so the show title is used even when an episode
        // title exists.
        this(recording, pvrService, artworkService, dateProvider, cardService, false);
    }

    public RecordingTvShowCellImpl(BaseSinglePvrItem recording, PvrService pvrService, ArtworkService artworkService, DateProvider dateProvider, CardService cardService, boolean displayEpisodeTitleIfAvailable)
    {
        super(recording, pvrService, artworkService, dateProvider, cardService, displayEpisodeTitleIfAvailable);
    }

    @Override
    public TvShowArtworkManager getTvShowArtworkManager()
    {
        final FullSizePosterArtwork.Impl impl;

        // This call may start the detail fetch and returns false until a non-cancelled result
        // arrives; in that case the method returns null and the caller can ask again later.
        if (isProgramDetailAvailable())
        {
            final List<Artwork> artworks;
            // A loaded result may still carry no detail, so an empty artwork list is used instead
            // of dereferencing null.
            if (programDetail != null)
            {
                artworks = programDetail.getArtworks();
            }
            else
            {
                artworks = Collections.emptyList();
            }

            // Uses the showcard artwork preference and passes the cell's current playability along
            // with the artworks.
            impl = new FullSizePosterArtwork.Impl(FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, artworks, isPlayable());
        }
        else
        {
            impl = null;
        }
        return impl;
    }
}
