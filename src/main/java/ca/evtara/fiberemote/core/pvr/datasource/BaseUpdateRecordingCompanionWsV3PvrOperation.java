/*
 * Updates an existing recording with an authenticated HTTP PUT whose JSON body carries only the
 * settings present on the UpdatedRecording. The path is built from the subclass's recording-type
 * base path, then the authenticated account segment, then the subclass's entity id. Padding values
 * are converted from minutes to seconds. Choice values are turned into service keys through
 * KeyTypeMapper and the matching CompanionV3 enumeration. Because it builds on the PVR base
 * operation, the request is sent only after the channel list has loaded. The result type is
 * ScheduleRecordingOperationResult, so callers handle it like a schedule result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.type.CompanionV3KeepUntil;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowTypeChoice;
import ca.evtara.fiberemote.core.json.type.CompanionV3StartTimeChoice;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.concurrent.TimeUnit;

public abstract class BaseUpdateRecordingCompanionWsV3PvrOperation extends BaseCompanionWsV3PvrOperation<ScheduleRecordingOperationResult> implements UpdateRecordingOperation
{
    protected final UpdatedRecording updatedRecording;

    public BaseUpdateRecordingCompanionWsV3PvrOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, UpdatedRecording updatedRecording, TokenResolver tokenResolver)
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
        // Segments are appended in a fixed order: type path, then account part, then entity id.
        // Both the first and last come from the subclass's abstract methods.
        return new UriBuilder()
                .setBasePath(getRecordingTypePath())
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(getIdForRestPath())
                .toString();
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.PUT;
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody()
    {
        SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();

        // Any null setting is left out of the body, so the service receives only the fields the
        // caller set. Padding is held in minutes and sent as seconds; for example, a start padding
        // of 5 becomes 300.
        if (updatedRecording.getStartPadding() != null)
        {
            // TimeUnit returns a long, which is narrowed to int for the JSON field.
            request.setInt("startPadding", (int) TimeUnit.MINUTES.toSeconds(updatedRecording.getStartPadding().intValue()));
        }

        if (updatedRecording.getEndPadding() != null)
        {
            request.setInt("endPadding", (int) TimeUnit.MINUTES.toSeconds(updatedRecording.getEndPadding().intValue()));
        }

        if (updatedRecording.getFirstRunRerunChoice() != null)
        {
            // toKey finds the service key for the first-run/rerun choice among the
            // CompanionV3ShowTypeChoice values.
            request.setString("showTypeChoice", KeyTypeMapper.toKey(updatedRecording.getFirstRunRerunChoice(), CompanionV3ShowTypeChoice.values()));
        }

        if (updatedRecording.getStartTimeChoice() != null)
        {
            // The start-time choice is mapped the same way, against CompanionV3StartTimeChoice.
            request.setString("startTimeChoice", KeyTypeMapper.toKey(updatedRecording.getStartTimeChoice(), CompanionV3StartTimeChoice.values()));
        }

        KeepAtMost keepAtMost = updatedRecording.getKeepAtMost();
        // KeepAtMost takes precedence. When present, it supplies both a numeric keepAtMost and its
        // nominal value as keepUntil, and getKeepUntil() is not consulted. Only when it is null is
        // keepUntil mapped from getKeepUntil() through CompanionV3KeepUntil.
        if (keepAtMost != null)
        {
            request.setInt("keepAtMost", keepAtMost.getNumericalValue());
            request.setString("keepUntil", keepAtMost.getNominalValue());
        }
        else if (updatedRecording.getKeepUntil() != null)
        {
            request.setString("keepUntil", KeyTypeMapper.toKey(updatedRecording.getKeepUntil(), CompanionV3KeepUntil.values()));
        }

        // The body is the serialized JSON text, sent with content type application/json.
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(request.toString())
                .setRequestContentType("application/json")
                .build();
    }

    /**
     * Accepts the callback type this operation's interface expects and passes it to the generic
     * setter.
     */
    @Override
    public void setCallback(ScheduleRecordingOperationCallback callback)
    {
        super.setCallback(callback);
    }

    /**
     * @return the base path of the request for this type of recording
     */
    protected abstract String getRecordingTypePath();

    /**
     * @return identifier from the entity to be used in the REST path
     */
    protected abstract String getIdForRestPath();
}
