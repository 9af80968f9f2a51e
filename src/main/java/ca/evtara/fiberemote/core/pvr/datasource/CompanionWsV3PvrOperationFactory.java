/*
 * Creates each Companion WS v3 PVR operation for the PvrOperationFactory contract. Every method
 * builds a new operation from the inherited base URL, queues, request factory, header provider and
 * token resolver, plus the per-call arguments. The channel service held here goes to the
 * operations that create, update, fetch or resolve series data, but not to cancel, delete or
 * resolve-scheduled. The program detail service goes only to the schedule operation. The base URL
 * is read at each call, so each operation uses the value current when it is created.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrOperationFactory;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;

import com.dralanor.scratch.core.Validate;

/**
 * {@link PvrOperationFactory} subclass that handles communication with Companion WS v3
 *
 * @see CompanionWsV3CancelRecordingOperation
 * @see CompanionWsV3ScheduleRecordingOperation
 * @see CompanionWsV3DeleteRecordedRecordingOperation
 * @see CompanionWsV3ResolveScheduledConflictOperation
 * @see CompanionWsV3ResolveSeriesConflictOperation
 * @see CompanionWsV3UpdateStandaloneScheduledRecordingOperation
 * @see CompanionWsV3UpdateSeriesRecordingOperation
 * @see CompanionWsV3UpdateRecordedRecordingOperation
 */
public class CompanionWsV3PvrOperationFactory extends HttpOperationFactory implements PvrOperationFactory
{
    /**
     * Passed to every operation that has to map or look up channel ids; required non-null by the
     * constructor.
     */
    private final FilteredEpgChannelService channelService;
    /**
     * Used only by the schedule operation; required non-null by the constructor.
     */
    private final ProgramDetailService programDetailService;

    public CompanionWsV3PvrOperationFactory(FilteredEpgChannelService channelService, ProgramDetailService programDetailService)
    {
        // Both services are checked here, so the factory methods can pass them on without checking
        // them again.
        Validate.notNull(channelService);
        Validate.notNull(programDetailService);
        this.channelService = channelService;
        this.programDetailService = programDetailService;
    }

    @Override
    public ScheduleRecordingOperation createScheduleRecordingOperation(BaseSinglePvrItem oldRecording, NewScheduledRecording newScheduledRecording)
    {
        // The only operation that gets the program detail service along with the channel service
        // and the new recording.
        return new CompanionWsV3ScheduleRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue,
                                                  dispatchQueue, httpRequestFactory, headerProvider, channelService, programDetailService, newScheduledRecording,
                                                  tokenResolver);
    }

    @Override
    public UpdateRecordingOperation createUpdateStandaloneScheduledRecordingOperation(UpdatedRecording updatedRecording)
    {
        // Takes the channel service and the changed recording but no series id, unlike the series
        // update below.
        return new CompanionWsV3UpdateStandaloneScheduledRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, headerProvider, channelService, updatedRecording, tokenResolver);
    }

    @Override
    public UpdateRecordingOperation createUpdateSeriesRecordingOperation(UpdatedRecording updatedRecording, String recordingSeriesId)
    {
        // Same as the standalone update plus recordingSeriesId, which is passed through unchanged.
        return new CompanionWsV3UpdateSeriesRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory,
                headerProvider, channelService, updatedRecording, recordingSeriesId, tokenResolver);
    }

    @Override
    public CancelScheduledRecordingOperation createCancelRecordingOperation(String oldRecordingId, boolean isSeries)
    {
        // Gets only the recording id and the isSeries flag, with no channel service; both values
        // are passed through unchanged.
        return new CompanionWsV3CancelRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue,
                                                    dispatchQueue, httpRequestFactory, headerProvider, oldRecordingId, isSeries, tokenResolver);
    }


    @Override
    public FetchScheduledRecordingsOperation createFetchScheduledRecordingsOperation()
    {
        // Returns a new fetch each time; the operation builds its own reply mapper from these same
        // arguments.
        return new CompanionWsV3FetchScheduledRecordingsOperation(baseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, headerProvider, channelService, tokenResolver);
    }

    @Override
    public FetchSeriesRecordingsOperation createFetchSeriesRecordingsOperation()
    {
        // Returns a new fetch each time; that class maps replies with its shared static mapper.
        return new CompanionWsV3FetchSeriesRecordingsOperation(baseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, headerProvider, channelService, tokenResolver);
    }

    @Override
    public FetchRecordedRecordingOperation createFetchRecordedRecordingsOperation()
    {
        // The recorded-programs fetch gets the channel service like the other fetches.
        return new CompanionWsV3FetchRecordedProgramsOperation(baseUrl.getValue(), networkQueue,
                operationQueue, dispatchQueue, httpRequestFactory, headerProvider, channelService, tokenResolver);
    }

    @Override
    public DeleteRecordedRecordingOperation createDeleteRecordedProgramOperation(String recordingId)
    {
        // Identified only by recordingId; no channel service is needed.
        return new CompanionWsV3DeleteRecordedRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, headerProvider, recordingId, tokenResolver);
    }

    @Override
    public UpdateRecordedRecordingOperation createUpdateStandaloneRecordedRecordingOperation(UpdatedRecordedRecording updatedRecordedRecording)
    {
        // The recorded recording update gets the channel service and the changed recording.
        return new CompanionWsV3UpdateRecordedRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, headerProvider, channelService, updatedRecordedRecording, tokenResolver);
    }

    @Override
    public ResolveScheduledConflictOperation createResolveScheduledConflictOperation(PvrScheduledConflict pvrScheduledConflict)
    {
        // Receives no channel service; the conflict object supplies all the ids the request needs.
        return new CompanionWsV3ResolveScheduledConflictOperation(baseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, headerProvider, pvrScheduledConflict, tokenResolver);
    }

    @Override
    public ResolveSeriesConflictOperation createResolveSeriesConflictOperation(PvrSeriesConflict pvrSeriesConflict)
    {
        // Unlike the scheduled conflict resolver, this one also receives the channel service.
        return new CompanionWsV3ResolveSeriesConflictOperation(baseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, headerProvider, channelService, pvrSeriesConflict, tokenResolver);
    }
}
