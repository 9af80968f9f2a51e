/*
 * Fetches the conflict details for one scheduled recording from the companion web service and
 * turns them into a conflict object that lists the other locally known recordings it clashes with.
 * Through overrides of the inherited authenticated HTTP operation, it supplies the empty result, a
 * request path built from the recording's id, and the response conversion. During conversion, a
 * shared static mapper parses the JSON. Each conflicted id in each slice is then looked up in the
 * recording list service passed to the constructor. The nested Factory builds instances from the
 * queues and settings it inherits.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingConflictJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.CompanionWsV2ScheduledRecordingConflict;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflictImpl;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionWsV2FetchScheduledConflictsOperation extends AbstractAuthenticatedHttpOperation<FetchScheduledConflictsResult>
                                                           implements FetchScheduledConflictsOperation
{
    /**
     * One mapper instance is shared by every operation of this class, because it is static and
     * final.
     */
    public static final ScheduledRecordingConflictJsonMapperV2 SCHEDULED_RECORDING_CONFLICT_JSON_MAPPER = new ScheduledRecordingConflictJsonMapperV2();

    private final PvrScheduledRecordingListService scheduledRecordingList;
    private final PvrScheduledRecording scheduledRecording;

    public CompanionWsV2FetchScheduledConflictsOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                         HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
                                                         TokenResolver tokenResolver, PvrScheduledRecording scheduledRecording, PvrScheduledRecordingListService scheduledRecordingList)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Both the recording and its id must be non-null, because the id becomes a path segment;
        // Validate throws IllegalArgumentException otherwise.
        Validate.notNull(scheduledRecording);
        Validate.notNull(scheduledRecording.getRecordingId());
        // The list service is needed later, in the conversion, to resolve conflicted ids into
        // recordings.
        Validate.notNull(scheduledRecordingList);
        this.scheduledRecordingList = scheduledRecordingList;
        this.scheduledRecording = scheduledRecording;
    }

    /**
     * Reads the base URL value at creation time, so each new operation uses whatever value is
     * current then.
     */
    public static class Factory extends HttpOperationFactory implements FetchScheduledConflictsOperation.Factory
    {
        @Override
        public FetchScheduledConflictsOperation createNew(PvrScheduledRecording scheduledRecording, PvrScheduledRecordingListService scheduledRecordingList)
        {
            return new CompanionWsV2FetchScheduledConflictsOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider,
                                                                     tokenResolver, scheduledRecording, scheduledRecordingList);
        }
    }

    @Override
    protected FetchScheduledConflictsResult createEmptyOperationResult()
    {
        return new FetchScheduledConflictsResult();
    }

    @Override
    protected String getRequestPath()
    {
        // For a recording id of 42 the path is /scheduled/, then the authenticated part, then
        // /42/conflicts.
        return new UriBuilder()
                .setBasePath("/scheduled")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(scheduledRecording.getRecordingId())
                .addPathSegment("conflicts")
                .toString();
    }

    @Override
    protected FetchScheduledConflictsResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        CompanionWsV2ScheduledRecordingConflict companionConflict = SCHEDULED_RECORDING_CONFLICT_JSON_MAPPER.mapObject(jsonRootNode);

        List<BaseSinglePvrItem> conflictedRecordings = new ArrayList<BaseSinglePvrItem>();

        for (CompanionWsV2ScheduledRecordingConflict.ConflictSlice slice : companionConflict.getConflictSlices())
        {
            for (String conflictedRecordingId : slice.getConflictedRecordingIds())
            {
                // Skips null ids and the id the response reports for the recording itself, so that
                // recording is not listed as conflicting with itself.
                if (conflictedRecordingId != null && !conflictedRecordingId.equals(companionConflict.getRecordingId()))
                {
                    // Ids the list service does not know come back null and are dropped, so the
                    // list can be shorter than the ids in the response; an id that appears in
                    // several slices is added once per appearance.
                    BaseSinglePvrItem recording = scheduledRecordingList.getRecordingForId(conflictedRecordingId);
                    if (recording != null)
                    {
                        conflictedRecordings.add(recording);
                    }
                }
            }
        }

        // Pairs the recording given to the constructor, not a parsed one, with the resolved list
        // and with the conflict and solution ids from the response.
        PvrScheduledConflictImpl conflict = new PvrScheduledConflictImpl(
                scheduledRecording,
                conflictedRecordings,
                companionConflict.getConflictId(),
                companionConflict.getRemoveSolutionId(),
                companionConflict.getKeepSolutionId());

        return FetchScheduledConflictsResult.createSuccess(conflict);
    }

}
