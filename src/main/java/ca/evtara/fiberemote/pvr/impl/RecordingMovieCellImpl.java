/*
 * Movie variant of the recording cell: it marks itself as a MovieCell and inherits all text
 * building, detail fetching and channel handling. The poster preference and 2x3 ratio in the base
 * class follow the recording's show type, not this class.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.ui.dynamic.MovieCell;

public class RecordingMovieCellImpl extends RecordingCellImpl implements MovieCell
{
    public RecordingMovieCellImpl(BaseSinglePvrItem recording,
                                  PvrService pvrService,
                                  ArtworkService artworkService,
                                  DateProvider dateProvider,
                                  CardService cardService)
    {
        // The shorter constructor always keeps the show title, passing false for the episode-title
        // option.
        this(recording, pvrService, artworkService, dateProvider, cardService, false);
    }

    public RecordingMovieCellImpl(BaseSinglePvrItem recording,
                                  PvrService pvrService,
                                  ArtworkService artworkService,
                                  DateProvider dateProvider,
                                  CardService cardService,
                                  boolean displayEpisodeTitleIfAvailable)
    {
        super(recording, pvrService, artworkService, dateProvider, cardService, displayEpisodeTitleIfAvailable);
    }
}
