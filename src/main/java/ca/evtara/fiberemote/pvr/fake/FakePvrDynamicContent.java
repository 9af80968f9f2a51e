/*
 * Turns the fake provider's scheduled and recorded recordings into recording cells for the UI,
 * picking a movie cell or a TV show cell for each recording by its show type. The three services
 * given to the constructor, plus the card service field, are passed unchanged into every cell it
 * builds.
 */
package ca.evtara.fiberemote.pvr.fake;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.RecordingCell;
import ca.evtara.fiberemote.pvr.impl.RecordingCellImpl;
import ca.evtara.fiberemote.pvr.impl.RecordingMovieCellImpl;
import ca.evtara.fiberemote.pvr.impl.RecordingTvShowCellImpl;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;

import java.util.ArrayList;
import java.util.List;

/*
 * A class to help create fake pvr related content
 */
public class FakePvrDynamicContent
{

    /**
     * Fixed to null at declaration and never reassigned, so every cell built here receives a null
     * card service.
     */
    private final CardService cardService = null;
    private final PvrService pvrService;
    private final ArtworkService artworkService;
    private final DateProvider dateProvider;

    public FakePvrDynamicContent(PvrService pvrService, ArtworkService artworkService, DateProvider dateProvider)
    {
        this.pvrService = pvrService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
    }

    /**
     * Walks the provider's scheduled list in order and returns a new list each call, one cell per
     * recording. Only ShowType.MOVIE yields a movie cell; every other show type, including a null
     * one, yields a TV show cell.
     */
    public List<? extends RecordingCell> createPvrScheduledCellsForProvider(FakePvrProvider fakePvrProvider)
    {
        List<RecordingCellImpl> cells = new ArrayList<>();
        for (PvrScheduledRecording pvrRecording : fakePvrProvider.getScheduledRecordings())
        {
            RecordingCellImpl recording;
            if (pvrRecording.getShowType() == ShowType.MOVIE)
            {
                recording = new RecordingMovieCellImpl(pvrRecording, pvrService, artworkService, dateProvider, cardService);
            }
            else
            {
                recording = new RecordingTvShowCellImpl(pvrRecording, pvrService, artworkService, dateProvider, cardService);
            }
            cells.add(recording);
        }
        return cells;
    }

    /**
     * Same mapping as the scheduled method but over the recorded list, so a recording whose show
     * type is not MOVIE becomes a TV show cell.
     */
    public List<? extends RecordingCell> createPvrRecordedCellsForProvider(FakePvrProvider fakePvrProvider)
    {
        List<RecordingCellImpl> cells = new ArrayList<>();
        for (PvrRecordedRecording pvrRecording : fakePvrProvider.getRecordedRecordings())
        {
            RecordingCellImpl recording;
            if (pvrRecording.getShowType() == ShowType.MOVIE)
            {
                recording = new RecordingMovieCellImpl(pvrRecording, pvrService, artworkService, dateProvider, cardService);
            }
            else
            {
                recording = new RecordingTvShowCellImpl(pvrRecording, pvrService, artworkService, dateProvider, cardService);
            }
            cells.add(recording);
        }
        return cells;
    }
}
