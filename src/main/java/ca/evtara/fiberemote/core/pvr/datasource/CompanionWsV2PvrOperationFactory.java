/*
 * Builds each companion web service PVR operation. Each create method reads the current base URL
 * value and passes on the inherited network, operation and dispatch queues, the request factory,
 * the header provider and the token resolver. Each method also passes its own call arguments. Only
 * the operations that take them receive the channel service or the program detail service. The
 * returned objects are new each time and are not kept by the factory.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.PvrOperationFactory;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;

import org.apache.commons.lang.Validate;

public class CompanionWsV2PvrOperationFactory extends HttpOperationFactory implements PvrOperationFactory
{
    /**
     * Passed to the scheduling, update, fetch, recorded-update and series-conflict operations;
     * cancel, delete and scheduled-conflict operations do not receive it.
     */
    private final FilteredEpgChannelService channelService;
    /**
     * Only the scheduling operation receives this service.
     */
    private final ProgramDetailService programDetailService;

    public CompanionWsV2PvrOperationFactory(FilteredEpgChannelService channelService, ProgramDetailService programDetailService)
    {
        // Both services are required up front; a null throws IllegalArgumentException before
        // either field is set.
        Validate.notNull(channelService);
        Validate.notNull(programDetailService);
        this.channelService = channelService;
        this.programDetailService = programDetailService;
    }

    @Override
    public ScheduleRecordingOperation createScheduleRecordingOperation(BaseSinglePvrItem oldRecording, NewScheduledRecording newScheduledRecording)
    {
        // The base URL is read on every call rather than cached, so later operations pick up a
        // changed value.
        String baseUrlStr = baseUrl.getValue();

        return new CompanionWsV2ScheduleRecordingOperation(baseUrlStr, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, channelService, programDetailService, newScheduledRecording, tokenResolver);
    }

    /**
     * A standalone scheduled recording update gets the channel service and the updated recording,
     * and no series id.
     */
    @Override
    public UpdateRecordingOperation createUpdateStandaloneScheduledRecordingOperation(UpdatedRecording updatedRecording)
    {
        String baseUrlStr = baseUrl.getValue();
        return new CompanionWsV2UpdateStandaloneScheduledRecordingOperation(baseUrlStr, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider,
                                                                            channelService, updatedRecording, tokenResolver);
    }

    /**
     * The series id is passed with the update, which distinguishes this path from the standalone
     * update.
     */
    @Override
    public UpdateRecordingOperation createUpdateSeriesRecordingOperation(UpdatedRecording updatedRecording, String recordingSeriesId)
    {
        String baseUrlStr = baseUrl.getValue();
        return new CompanionWsV2UpdateSeriesRecordingOperation(baseUrlStr, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider,
                                                               channelService, updatedRecording, recordingSeriesId, tokenResolver);
    }

    /**
     * The isSeries flag goes through unchanged, so one operation class cancels both single and
     * series recordings.
     */
    @Override
    public CancelScheduledRecordingOperation createCancelRecordingOperation(String oldRecordingId, boolean isSeries)
    {
        return new CompanionWsV2CancelRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, oldRecordingId,
                                                         isSeries, tokenResolver);
    }

    /**
     * The fetch operation receives only connection settings and the channel service; it carries no
     * per-call arguments.
     */
    @Override
    public FetchScheduledRecordingsOperation createFetchScheduledRecordingsOperation()
    {
        String baseUrlStr = baseUrl.getValue();
        return new CompanionWsV2FetchScheduledRecordingsOperation(baseUrlStr, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider,
                                                                  channelService, tokenResolver);

    }

    @Override
    public FetchSeriesRecordingsOperation createFetchSeriesRecordingsOperation()
    {
        return new CompanionWsV2FetchSeriesRecordingsOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, channelService,
                                                               tokenResolver);

    }

    /**
     * Listing recorded programs needs the channel service, as the scheduled and series fetches do.
     */
    @Override
    public FetchRecordedRecordingOperation createFetchRecordedRecordingsOperation()
    {
        return new CompanionWsV2FetchRecordedProgramsOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, channelService,
                                                               tokenResolver);
    }

    /**
     * A delete needs only the recording id and connection settings.
     */
    @Override
    public DeleteRecordedRecordingOperation createDeleteRecordedProgramOperation(String recordingId)
    {
        return new CompanionWsV2DeleteRecordedRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, recordingId,
                                                                 tokenResolver);
    }

    /**
     * Updating a recorded recording gets the channel service along with the updated recording.
     */
    @Override
    public UpdateRecordedRecordingOperation createUpdateStandaloneRecordedRecordingOperation(UpdatedRecordedRecording updatedRecordedRecording)
    {
        return new CompanionWsV2UpdateRecordedRecordingOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, channelService,
                                                                 updatedRecordedRecording, tokenResolver);
    }

    /**
     * The scheduled conflict operation is built without the channel service.
     */
    @Override
    public ResolveScheduledConflictOperation createResolveScheduledConflictOperation(PvrScheduledConflict pvrScheduledConflict)
    {
        return new CompanionWsV2ResolveScheduledConflictOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider,
                                                                  pvrScheduledConflict, tokenResolver);
    }

    /**
     * The series conflict operation, unlike the scheduled conflict operation, is given the channel
     * service as well.
     */
    @Override
    public ResolveSeriesConflictOperation createResolveSeriesConflictOperation(PvrSeriesConflict pvrSeriesConflict)
    {
        return new CompanionWsV2ResolveSeriesConflictOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, channelService,
                                                               pvrSeriesConflict, tokenResolver);
    }
}
