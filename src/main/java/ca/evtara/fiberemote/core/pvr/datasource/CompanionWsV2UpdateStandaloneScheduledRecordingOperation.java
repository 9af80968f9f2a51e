/*
 * Sends an update for one standalone scheduled recording to the companion web service and turns
 * the JSON reply into an operation result. The inherited base operation builds and sends the
 * request. This subclass supplies the recording type path segment and the recording id. On the
 * reply, it maps the JSON into a recording, lets the base fill in that recording's channel id, and
 * wraps it in a result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.Collections;

public class CompanionWsV2UpdateStandaloneScheduledRecordingOperation extends BaseUpdateRecordingCompanionWsV2PvrOperation {

    private final ScheduledRecordingJsonMapperV2 scheduledRecordingJsonMapper;

    public CompanionWsV2UpdateStandaloneScheduledRecordingOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, UpdatedRecording updatedRecording, TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, updatedRecording, tokenResolver);
        // The mapper gets the same base URL, queues, request factory, header provider and token
        // resolver as the operation itself.
        this.scheduledRecordingJsonMapper = new ScheduledRecordingJsonMapperV2(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    @Override
    protected String getRecordingTypePath() {
        return "/scheduled";
    }

    @Override
    protected String getIdForRestPath() {
        // The id comes from the UpdatedRecording given to the constructor, so each instance
        // targets that one recording.
        return updatedRecording.getRecordingId();
    }

    @Override
    protected ScheduleRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        PvrScheduledRecordingImpl recording = scheduledRecordingJsonMapper.mapObject(jsonRootNode);
        // The recording is wrapped in a one-element list because the channel-id helper takes a
        // list.
        mapScheduledRecordingsChannelId(Collections.singletonList(recording));
        return ScheduleRecordingOperationResult.createWithRecording(recording);
    }
}
