/*
 * Sends an update for one standalone scheduled recording and converts the JSON reply into a
 * scheduled-recording result. The request path is /tvAccounts, then the authenticated URL part,
 * then "scheduled", then the id of the recording being updated, which is read from the inherited
 * updatedRecording. The reply is mapped to a PvrScheduledRecordingImpl, its channel id is resolved
 * through the base helper, and it is returned with createWithRecording. The constructor only
 * forwards its arguments and does no validation of its own.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;

public class CompanionWsV3UpdateStandaloneScheduledRecordingOperation extends BaseUpdateRecordingCompanionWsV3PvrOperation
{
    /**
     * Each operation owns its own mapper, created together with the operation.
     */
    private final ScheduledRecordingJsonMapperV2 scheduledRecordingJsonMapper = new ScheduledRecordingJsonMapperV2();

    public CompanionWsV3UpdateStandaloneScheduledRecordingOperation(
            String baseUrlTvAccounts,
            SCRATCHNetworkQueue networkQueue,
            SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue,
            SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider,
            FilteredEpgChannelService channelService,
            UpdatedRecording updatedRecording,
            TokenResolver tokenResolver)
    {
        // getIdForRestPath calls updatedRecording.getRecordingId(), so updatedRecording must be
        // non-null by the time the request path is built.
        super(baseUrlTvAccounts, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, updatedRecording, tokenResolver);
    }

    @Override
    protected String getRequestPath()
    {
        // The "scheduled" segment must stay in step with the literal returned by
        // getRecordingTypePath.
        return new UriBuilder()
                .setBasePath("/tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("scheduled")
                .addPathSegment(getIdForRestPath())
                .toString();
    }

    @Override
    protected String getRecordingTypePath()
    {
        return "scheduled";
    }

    @Override
    protected String getIdForRestPath()
    {
        // The id is read from updatedRecording on every call instead of being copied into a field,
        // so the path always reflects that object's current id.
        return updatedRecording.getRecordingId();
    }

    @Override
    protected ScheduleRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        PvrScheduledRecordingImpl recording = scheduledRecordingJsonMapper.mapObject(jsonRootNode);
        // The list-based channel-id helper is reused by wrapping the single recording in a
        // one-element list.
        mapScheduledRecordingsChannelId(Collections.singletonList(recording));
        return ScheduleRecordingOperationResult.createWithRecording(recording);
    }
}
