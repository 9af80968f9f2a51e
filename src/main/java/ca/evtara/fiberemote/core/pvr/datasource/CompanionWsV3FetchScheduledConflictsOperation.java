/*
 * Fetches the conflicts for one scheduled recording from Companion WS v3 and turns the reply into
 * a PvrScheduledConflictImpl. The recording's id goes into the request path. The JSON reply is
 * read by a mapper that all instances share and that is built on first use. Each conflicting id in
 * every conflict slice is resolved through the scheduled recording list service, and the items
 * found are bundled with the conflict and solution ids from the reply. The nested Factory builds
 * instances from the network settings it inherits from HttpOperationFactory.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingConflictJsonMapperV3;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflictImpl;
import ca.evtara.fiberemote.core.pvr.entity.CompanionWsV3ScheduledRecordingConflict;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CompanionWsV3FetchScheduledConflictsOperation extends AbstractAuthenticatedHttpOperation<FetchScheduledConflictsResult>
                                                           implements FetchScheduledConflictsOperation
{
    /**
     * Built on the first get() and then shared by every instance through this static field, so
     * mapping needs no per-operation setup.
     */
    public static final LazyInitReference<ScheduledRecordingConflictJsonMapperV3> SCHEDULED_RECORDING_CONFLICT_JSON_MAPPER =
            new LazyInitReference<ScheduledRecordingConflictJsonMapperV3>(new Callable<ScheduledRecordingConflictJsonMapperV3>()
            {
                @Override
                public ScheduledRecordingConflictJsonMapperV3 call() throws Exception
                {
                    return new ScheduledRecordingConflictJsonMapperV3();
                }
            });

    /**
     * Used only while converting the reply, to turn conflicting recording ids into items; ids it
     * cannot resolve are left out of the result.
     */
    private final PvrScheduledRecordingListService scheduledRecordingList;
    /**
     * The recording whose conflicts are fetched: its id forms the request path, and the object
     * itself is passed as the first argument of the resulting conflict.
     */
    protected final PvrScheduledRecording          scheduledRecording;

    public CompanionWsV3FetchScheduledConflictsOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
            TokenResolver tokenResolver, PvrScheduledRecording scheduledRecording, PvrScheduledRecordingListService scheduledRecordingList)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(scheduledRecording);
        // The id must be non-null here because getRequestPath adds it as a path segment.
        Validate.notNull(scheduledRecording.getRecordingId());
        Validate.notNull(scheduledRecordingList);
        this.scheduledRecordingList = scheduledRecordingList;
        this.scheduledRecording = scheduledRecording;
    }

    @Override
    protected FetchScheduledConflictsResult createEmptyOperationResult()
    {
        return new FetchScheduledConflictsResult();
    }

    @Override
    protected String getRequestPath()
    {
        // For recording id "R1" this yields /tvAccounts/<authenticated
        // part>/scheduled/R1/conflicts, where the authenticated part comes from the header
        // provider.
        return new UriBuilder().
                setBasePath("/tvAccounts").
                addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)).
                addPathSegment("scheduled").
                addPathSegment(scheduledRecording.getRecordingId()).
                addPathSegment("conflicts").
                toString();
    }

    @Override
    protected FetchScheduledConflictsResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The mapper produces one conflict entity holding the slices, the recording id, the
        // conflict id and the two solution ids used below.
        CompanionWsV3ScheduledRecordingConflict companionConflict = SCHEDULED_RECORDING_CONFLICT_JSON_MAPPER.get()
                .mapObject(jsonRootNode);

        List<BaseSinglePvrItem> conflictedRecordings = new ArrayList<BaseSinglePvrItem>();

        // Each slice is scanned in order, so the collected recordings follow slice order and then
        // id order within a slice.
        for (CompanionWsV3ScheduledRecordingConflict.ConflictSlice slice : companionConflict.getConflictSlices())
        {
            for (String conflictedRecordingId : slice.getConflictedRecordingIds())
            {
                // Null ids are skipped, and so is the reply's own recording id, so the recording
                // is never listed as conflicting with itself. For slices [A, R1] and [A, B] with
                // recording id R1 the loop looks up A, A, B: an id found in several slices is
                // added once per slice.
                if (conflictedRecordingId == null || conflictedRecordingId.equals(companionConflict.getRecordingId()))
                {
                    continue;
                }

                // A null lookup means the id is not known to the list service; that id is dropped
                // rather than failing the operation.
                BaseSinglePvrItem recording = scheduledRecordingList.getRecordingForId(conflictedRecordingId);
                if (recording != null)
                {
                    conflictedRecordings.add(recording);
                }
            }
        }

        // The conflict pairs the recording given to the constructor, not one read from the reply,
        // with the resolved items, the conflict id, the remove solution id and the keep solution
        // id. The list may be empty if no id resolved.
        PvrScheduledConflictImpl conflict = new PvrScheduledConflictImpl(scheduledRecording, conflictedRecordings,
                companionConflict.getConflictId(),
                companionConflict.getRemoveSolutionId(),
                companionConflict.getKeepSolutionId()
        );

        return FetchScheduledConflictsResult.createSuccess(conflict);
    }

    public static class Factory extends HttpOperationFactory implements FetchScheduledConflictsOperation.Factory
    {
        @Override
        public FetchScheduledConflictsOperation createNew(PvrScheduledRecording scheduledRecording,
                PvrScheduledRecordingListService scheduledRecordingList)
        {
            // baseUrl is read with getValue() each time an operation is created, so each operation
            // uses the base URL current at that moment.
            return new CompanionWsV3FetchScheduledConflictsOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue,
                    httpRequestFactory, headerProvider, tokenResolver, scheduledRecording, scheduledRecordingList);
        }

    }
}
