/*
 * Searches the recording list cached by the PVR service, pairing each recording with its program
 * detail and keeping those a subclass accepts through recordingMatchesCriteria. internalRun splits
 * recordings by whether their program detail is already cached. It requests details for the cached
 * ones in one pass, then walks the rest one request at a time, with each callback starting the
 * next. Matches collect in a shared set and are dispatched as one success result once the
 * non-cached walk ends.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.asd.ProgramDetailResultListener;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.core.search.entity.ProgramSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseSearchRecordingsOperation extends AbstractOperation<SearchRecordingsOperationResult> implements SearchRecordingsOperation
{
    /**
     * A set rather than a list: an item equal to one already held is dropped, and the dispatched
     * list has no defined order.
     */
    private final Set<ProgramSearchResultItem> results = new HashSet<>();
    private final PvrService pvrService;
    private final RecentRecordingStrategy recentRecordingStrategy;
    /**
     * Cursor over the non-cached recordings, shared between fetchNext and its callbacks;
     * internalRun sets it before the first fetchNext.
     */
    private Iterator<PvrRecordedRecording> iterator;

    public BaseSearchRecordingsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, PvrService pvrService, RecentRecordingStrategy recentRecordingStrategy)
    {
        super(operationQueue, dispatchQueue);
        this.pvrService = pvrService;
        this.recentRecordingStrategy = recentRecordingStrategy;
    }

    /**
     * Subclass hook deciding whether a recording belongs in the results; search calls it only with
     * a non-null program detail.
     */
    protected abstract boolean recordingMatchesCriteria(final BaseSinglePvrItem asset, ProgramDetail programDetail);

    @Override
    protected final void internalRun()
    {
        List<PvrRecordedRecording> recordingList = pvrService.getCachedPvrRecordedRecordingList();
        List<PvrRecordedRecording> cachedRecordingList = new ArrayList<PvrRecordedRecording>();
        List<PvrRecordedRecording> nonCachedRecordingList = new ArrayList<PvrRecordedRecording>();

        for (PvrRecordedRecording recording : recordingList)
        {
            if (pvrService.isAsdProgramDetailInCache(recording.getProgramId()))
            {
                cachedRecordingList.add(recording);
            }
            else
            {
                nonCachedRecordingList.add(recording);
            }
        }

        // Requests for cached details are issued back to back without waiting, and they play no
        // part in deciding when searchComplete runs.
        for (final PvrRecordedRecording recording : cachedRecordingList)
        {
            fetchProgramDetailForRecording(recording);
        }
        iterator = nonCachedRecordingList.iterator();
        // With no non-cached recordings this goes straight to searchComplete, so an empty
        // recording list yields an empty success result.
        fetchNext();
    }

    private void fetchProgramDetailForRecording(final PvrRecordedRecording recording)
    {
        pvrService.fetchAsdProgramDetail(recording.getProgramId(), new ProgramDetailResultListener()
        {
            @Override
            public void onProgramDetailRetrieved(ProgramDetail programDetail)
            {
                search(recording, programDetail);
            }
        });
    }

    private void fetchNext()
    {
        if (iterator.hasNext())
        {
            final PvrRecordedRecording recording = iterator.next();
            pvrService.fetchAsdProgramDetail(recording.getProgramId(), new ProgramDetailResultListener()
            {
                @Override
                public void onProgramDetailRetrieved(ProgramDetail programDetail)
                {
                    search(recording, programDetail);

                    // Chaining from the callback keeps only one non-cached fetch outstanding at a
                    // time; if a listener is never called, the walk stops and no result is
                    // dispatched.
                    fetchNext();
                }
            });
        }
        else
        {
            searchComplete();
        }
    }

    private void search(PvrRecordedRecording recording, ProgramDetail cachedProgramDetail)
    {
        // A null detail means the recording is skipped rather than failing the search.
        if (cachedProgramDetail != null && recordingMatchesCriteria(recording, cachedProgramDetail))
        {
            results.add(ProgramSearchResultItemImpl.fromPvrRecordedRecording(recording, cachedProgramDetail, recentRecordingStrategy));
        }
    }

    @Override
    protected SearchRecordingsOperationResult createEmptyOperationResult()
    {
        return new SearchRecordingsOperationResult();
    }
    
    @Override
    public void setCallback(SearchRecordingsOperationCallback callback)
    {
        super.setCallback(callback);
    }

    private void searchComplete()
    {
        // Copies the set into a new list, so the result does not share the set that callbacks add
        // to.
        dispatchResult(SearchRecordingsOperationResult.createSuccess(new ArrayList<ProgramSearchResultItem>(results)));
    }
}
