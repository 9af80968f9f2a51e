/*
 * TV-show variant of the recording cell: it adds no behavior and lets the caller decide whether
 * episode titles may replace the recording title.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.TvShowCell;

public class RecordingTvShowCellImpl extends RecordingCellImpl implements TvShowCell {
    public RecordingTvShowCellImpl(final BaseSinglePvrItem recording,
                            PvrService pvrService,
                            ProgramDetailService programDetailService,
                            ArtworkService artworkService,
                            DateProvider dateProvider,
                            CardService cardService,
                            RecordingCellImpl.StartDateFormatting startDateFormatting,
                            boolean displayEpisodeTitleIfAvailable,
                            Executable.Callback<Cell> executeCallback) {
        super(recording, pvrService, programDetailService, artworkService, dateProvider, cardService, displayEpisodeTitleIfAvailable, startDateFormatting, executeCallback);
    }
}
