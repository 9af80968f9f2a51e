/*
 * Base for PUT requests that change an existing recording's settings. The path is built from the
 * subclass's recording-type path, the authenticated URL part and the subclass's id. The JSON body
 * carries only the fields that the updated recording sets. The operation inherits the wait for the
 * channel list before the request is sent, and its result starts as an empty schedule-recording
 * result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.type.CompanionV2KeepUntil;
import ca.evtara.fiberemote.core.json.type.CompanionV2ShowTypeChoice;
import ca.evtara.fiberemote.core.json.type.CompanionV2StartTimeChoice;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;

import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import org.apache.commons.lang.Validate;

public abstract class BaseUpdateRecordingCompanionWsV2PvrOperation extends BaseCompanionWsV2PvrOperation<ScheduleRecordingOperationResult> implements UpdateRecordingOperation
{
    /**
     * Holds the requested changes; a getter that returns null leaves that field out of the request
     * body.
     */
    protected final UpdatedRecording updatedRecording;

    public BaseUpdateRecordingCompanionWsV2PvrOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, UpdatedRecording updatedRecording, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);
        Validate.notNull(updatedRecording);
        this.updatedRecording = updatedRecording;
    }

    @Override
    protected final ScheduleRecordingOperationResult createEmptyOperationResult()
    {
        return new ScheduleRecordingOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // Segment order is fixed: the recording-type path comes first, then the authenticated
        // part, then the id, and a subclass supplies only the first and the last.
        return new UriBuilder()
                .setBasePath(getRecordingTypePath())
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(getIdForRestPath())
                .toString();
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

        // Padding values are multiplied by 60 before sending, so a start padding of 5 is sent as
        // 300.
        if (updatedRecording.getStartPadding() != null) {
            request.setInt("startPadding", updatedRecording.getStartPadding() * 60);
        }
        if (updatedRecording.getEndPadding() != null) {
            request.setInt("endPadding", updatedRecording.getEndPadding() * 60);
        }
        if (updatedRecording.getKeepUntil() != null) {
            // Enum choices become the service's key strings through KeyTypeMapper, using the
            // matching CompanionV2 value table.
            request.setString("keepUntil", KeyTypeMapper.toKey(updatedRecording.getKeepUntil(), CompanionV2KeepUntil.values()));
        }
        if (updatedRecording.getFirstRunRerunChoice() != null) {
            request.setString("showTypeChoice", KeyTypeMapper.toKey(updatedRecording.getFirstRunRerunChoice(), CompanionV2ShowTypeChoice.values()));
        }
        if (updatedRecording.getStartTimeChoice() != null) {
            request.setString("startTimeChoice", KeyTypeMapper.toKey(updatedRecording.getStartTimeChoice(), CompanionV2StartTimeChoice.values()));
        }
        if (updatedRecording.getKeepAtMost() != null) {
            // keepAtMost is sent as given, without the scaling applied to the paddings.
            request.setInt("keepAtMost", updatedRecording.getKeepAtMost());
        }

        // An update with no fields set still sends a body, built from the untouched new JSON node.
        final HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    public void setCallback(ScheduleRecordingOperationCallback callback)
    {
        // Narrows the callback type to the schedule-recording callback; the behaviour is the
        // parent's.
        super.setCallback(callback);
    }

    /**
     * Supplies the last path segment, placed after the authenticated part.
     */
    protected abstract String getIdForRestPath();

    /**
     * Supplies the base path, placed before the authenticated part.
     */
    protected abstract String getRecordingTypePath();

}
