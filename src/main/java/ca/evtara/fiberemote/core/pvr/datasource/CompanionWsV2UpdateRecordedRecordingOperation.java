/*
 * Changes an already recorded recording with a PUT to /recorded/<authenticated part>/<recording
 * id>, then maps the reply back to a recorded recording. The UpdatedRecordedRecording passed in
 * supplies the id for the path and the optional changes for the body. Only the fields it sets are
 * written, so unset values are left out of the request. The reply is read as one recorded
 * recording, its channel id goes through the inherited mapping, and the recording is returned as
 * the operation result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.RecordedRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.json.type.CompanionV2KeepUntil;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperationResult;
import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Collections;

import org.apache.commons.lang.Validate;

public class CompanionWsV2UpdateRecordedRecordingOperation extends BaseCompanionWsV2PvrOperation<UpdateRecordedRecordingOperationResult> implements UpdateRecordedRecordingOperation
{
    /**
     * Held in a static field, so all instances share one mapper for the reply.
     */
    public static final RecordedRecordingJsonMapperV2 RECORDED_RECORDING_JSON_MAPPER = new RecordedRecordingJsonMapperV2();
    private final UpdatedRecordedRecording updatedRecordedRecording;

    public CompanionWsV2UpdateRecordedRecordingOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                         HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService,
                                                         UpdatedRecordedRecording updatedRecordedRecording, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);

        Validate.notNull(updatedRecordedRecording);
        // The recording id is required because getRequestPath appends it as the last path segment.
        // Every field that goes into the body may be absent.
        Validate.notNull(updatedRecordedRecording.getRecordingId());
        this.updatedRecordedRecording = updatedRecordedRecording;
    }

    @Override
    protected UpdateRecordedRecordingOperationResult createEmptyOperationResult()
    {
        return new UpdateRecordedRecordingOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // For recording id R7 the path is /recorded/<authenticated part>/R7.
        return new UriBuilder().setBasePath("/recorded")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(updatedRecordedRecording.getRecordingId()).toString();
    }

    @Override
    protected HttpMethod getMethod()
    {
        return HttpMethod.PUT;
    }

    @Override
    protected HttpRequestBody getRequestBody()
    {
        SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();
        // stopRecording is only ever sent as true; when no stop is requested the key is left out
        // rather than sent as false.
        if (updatedRecordedRecording.isStopRecording()) {
            request.setBoolean("stopRecording", true);
        }
        // End padding goes from minutes to seconds, so 10 becomes endPadding 600. This body has no
        // start padding field.
        if (updatedRecordedRecording.getEndPadddingDurationInMinutes() != null) {
            request.setInt("endPadding", updatedRecordedRecording.getEndPadddingDurationInMinutes() * 60);
        }
        if (updatedRecordedRecording.getKeepUntil() != null) {
            // keepUntil is sent as the key KeyTypeMapper finds among the CompanionV2KeepUntil
            // values.
            request.setString("keepUntil", KeyTypeMapper.toKey(updatedRecordedRecording.getKeepUntil(), CompanionV2KeepUntil.values()));
        }

        // With no change set, the node carries no fields and the PUT sends just the empty node.
        HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    protected UpdateRecordedRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The reply is read as one recorded recording, not as a list.
        PvrRecordedRecordingImpl recording = RECORDED_RECORDING_JSON_MAPPER.mapObject(jsonRootNode);
        // It is wrapped in a one-element list so it can pass through the inherited channel-id
        // mapping, which takes a list.
        mapRecordedRecordingsChannelId(Collections.singletonList(recording));
        return UpdateRecordedRecordingOperationResult.createWithRecordedProgram(recording);
    }

    @Override
    public void setCallback(UpdateRecordedRecordingOperationCallback callback)
    {
        // Overridden only to narrow the parameter to the update callback type.
        super.setCallback(callback);
    }
}
