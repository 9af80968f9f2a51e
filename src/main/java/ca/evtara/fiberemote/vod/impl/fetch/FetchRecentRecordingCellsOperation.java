/*
 * Produces cells for the most recent recordings. It subscribes to the PVR service's
 * recorded-programs list and skips pending lists. On the first complete list it unsubscribes and
 * sorts the recordings by DATE into groups, then takes the first group. Each recording in that
 * group becomes a movie cell or a TV-show cell. An empty or missing group still dispatches a
 * result, holding an empty list, so the callback always gets a result once a complete list
 * arrives.
 */
package ca.evtara.fiberemote.vod.impl.fetch;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.impl.RecordingCellImpl;
import ca.evtara.fiberemote.pvr.impl.RecordingMovieCellImpl;
import ca.evtara.fiberemote.pvr.impl.RecordingTvShowCellImpl;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.fetch.FetchObjectListOperation;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FetchRecentRecordingCellsOperation extends AbstractOperation<FetchObjectListOperation.Result<Cell>> implements FetchObjectListOperation<Cell>
{
    private final PvrService pvrService;
    private final PvrRecordingsSorter pvrRecordingsSorter;
    private final DateProvider       dateProvider;
    private final ArtworkService     artworkService;
    private final CardService        cardservice;

    public FetchRecentRecordingCellsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, PvrService pvrService, PvrRecordingsSorter pvrRecordingsSorter, DateProvider dateProvider, ArtworkService artworkService,
            CardService cardservice)
    {
        super(operationQueue, dispatchQueue);
        this.pvrService = pvrService;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.dateProvider = dateProvider;
        this.artworkService = artworkService;
        this.cardservice = cardservice;
    }

    @Override
    protected void internalRun()
    {
        pvrService.onRecordedProgramsListUpdated().subscribe(new SCRATCHObservable.Callback<PendingList<PvrRecordedRecording>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<PvrRecordedRecording> eventData)
            {
                PendingList<PvrRecordedRecording> recordedProgramList = eventData;
                // Pending lists are ignored and the subscription stays open until a complete list
                // is delivered.
                if (!recordedProgramList.isPending())
                {
                    // Unsubscribing before the result is built means only one result is
                    // dispatched, even if the list updates again.
                    subscriptionToken.unsubscribe();
                    FetchObjectListOperation.Result<Cell> cellResult = createEmptyOperationResult();
                    List<PvrRecordedRecording> recentRecordings = findRecentRecordings(recordedProgramList);
                    // The else branch covers both a null and an empty group. Either way the result
                    // holds an empty list rather than null.
                    if (SCRATCHCollectionUtils.isNotEmpty(recentRecordings))
                    {
                        cellResult.initializeWithResultValue(wrapRecordingInCells(recentRecordings));
                    }
                    else
                    {
                        cellResult.initializeWithResultValue(Collections.<Cell> emptyList());
                    }
                    dispatchResult(cellResult);
                }
            }
        });
    }

    /**
     * Takes the first of the groups that sorting by DATE returns, via
     * SCRATCHCollectionUtils.firstOrNull. Which recordings count as "recent" is decided by the
     * sorter's grouping and ordering.
     */
    private List<PvrRecordedRecording> findRecentRecordings(PendingList<PvrRecordedRecording> recordedProgramList)
    {
        List<List<PvrRecordedRecording>> sortedRecordings = pvrRecordingsSorter.sortRecordedRecordings(recordedProgramList, PvrRecordingsSorter.SortingComparator.DATE);
        return SCRATCHCollectionUtils.firstOrNull(sortedRecordings);
    }

    private List<Cell> wrapRecordingInCells(List<PvrRecordedRecording> pvrRecordedRecordings)
    {
        List<Cell> recordingCell = new ArrayList<Cell>();
        for (PvrRecordedRecording pvrRecordedRecording : pvrRecordedRecordings)
        {
            RecordingCellImpl recording;
            // Only ShowType.MOVIE gets a movie cell. Every other show type, including null, gets a
            // TV-show cell.
            if (pvrRecordedRecording.getShowType() == ShowType.MOVIE)
            {
                recording = new RecordingMovieCellImpl(pvrRecordedRecording, pvrService, artworkService, dateProvider, cardservice);
            }
            else
            {
                recording = new RecordingTvShowCellImpl(pvrRecordedRecording, pvrService, artworkService, dateProvider, cardservice);
            }
            // Cells keep the order of the group returned by the sorter.
            recordingCell.add(recording);
        }
        return recordingCell;
    }

    @Override
    protected FetchObjectListOperation.Result createEmptyOperationResult()
    {
        return new FetchObjectListOperation.Result<Cell>();
    }

    /**
     * Only delegates to the superclass. The override narrows the accepted type to
     * FetchObjectListOperation.Callback.
     */
    @Override
    public void setCallback(FetchObjectListOperation.Callback callback)
    {
        super.setCallback(callback);
    }
}
