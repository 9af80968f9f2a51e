/*
 * Movie variant of the recording cell: it never uses episode titles, and it builds its card
 * artwork at a 2x3 ratio.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.MovieCell;

import java.util.List;

public class RecordingMovieCellImpl extends RecordingCellImpl implements MovieCell {
    public RecordingMovieCellImpl(final BaseSinglePvrItem recording,
                                  PvrService pvrService,
                                  ProgramDetailService programDetailService,
                                  ArtworkService artworkService,
                                  DateProvider dateProvider,
                                  CardService cardService,
                                  RecordingCellImpl.StartDateFormatting startDateFormatting,
                                  Executable.Callback<Cell> executeCallback) {
        // Passes false as the episode-title flag, so the title is always the recording's own
        // title. This constructor also takes no such flag, unlike the TV-show variant.
        super(recording, pvrService, programDetailService, artworkService, dateProvider, cardService, false, startDateFormatting, executeCallback);
    }

    /**
     * The ratio is always RATIO_2x3 whatever the show type. The show type, the artwork list and
     * the VOD-provider flag are passed through unchanged to the factory, which builds the manager.
     */
    @Override
    protected CardArtworkManager createCardArtworkManager(ShowType showType, List<Artwork> artworkList, Boolean isFromVodProvider) {
        return AssetCardArtworkManagerFactory.createAssetCardManagerForCell(ArtworkRatio.RATIO_2x3, showType, artworkList, isFromVodProvider);
    }
}
