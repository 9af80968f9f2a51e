package ca.evtara.fiberemote.core.pvr.fake;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.impl.RecordingCellImpl;
import ca.evtara.fiberemote.core.pvr.impl.RecordingMovieCellImpl;
import ca.evtara.fiberemote.core.pvr.impl.RecordingTvShowCellImpl;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds UI cells for the fake PVR pages from a FakePvrProvider's recordings, one cell per
 * recording.
 */
public class FakePvrDynamicContent {

    /**
     * Never assigned, so every cell built here gets a null CardService.
     */
    private final CardService       cardService      = null;
    private final PvrService        pvrService;
    private final ProgramDetailService programDetailService;
    private final ArtworkService    artworkService;
    private final DateProvider      dateProvider;

    public FakePvrDynamicContent(PvrService pvrService, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider) {
        this.pvrService = pvrService;
        this.programDetailService = programDetailService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
    }

    /**
     * Returns one cell per scheduled recording, in provider order; an empty provider list gives an
     * empty list.
     */
    public List<Cell> createPvrScheduledCellsForProvider(FakePvrProvider fakePvrProvider) {
        List<Cell> cells = new ArrayList<Cell>();
        for (PvrScheduledRecording pvrRecording : fakePvrProvider.getScheduledRecordings()) {
            final RecordingCellImpl recording;
            // Only ShowType.MOVIE gets a movie cell; every other show type, including null, gets a
            // TV show cell.
            if (pvrRecording.getShowType() == ShowType.MOVIE) {
                recording = new RecordingMovieCellImpl(pvrRecording, pvrService, programDetailService, artworkService, dateProvider, cardService,RecordingCellImpl.StartDateFormatting.RELATIVE_DATE, null);
            } else {
                recording = new RecordingTvShowCellImpl(pvrRecording, pvrService, programDetailService, artworkService, dateProvider, cardService, RecordingCellImpl.StartDateFormatting.RELATIVE_DATE, false, null);
            }
            cells.add(recording);
        }
        return cells;
    }

    /**
     * Same mapping as the scheduled cells: one cell per recorded recording, in order, with movie
     * or TV show cells chosen by show type.
     */
    public List<Cell> createPvrRecordedCellsForProvider(FakePvrProvider fakePvrProvider) {
        List<Cell> cells = new ArrayList<Cell>();
        for (PvrRecordedRecording pvrRecording : fakePvrProvider.getRecordedRecordings()) {
            final RecordingCellImpl recording;
            if (pvrRecording.getShowType() == ShowType.MOVIE) {
                recording = new RecordingMovieCellImpl(pvrRecording, pvrService, programDetailService, artworkService, dateProvider, cardService,RecordingCellImpl.StartDateFormatting.RELATIVE_DATE, null);
            } else {
                recording = new RecordingTvShowCellImpl(pvrRecording, pvrService, programDetailService, artworkService, dateProvider, cardService, RecordingCellImpl.StartDateFormatting.RELATIVE_DATE, false, null);
            }
            cells.add(recording);
        }
        return cells;
    }
}
