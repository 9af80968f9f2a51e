/*
 * Fetches the list of recorded recordings with an authenticated request to "/recorded" followed by
 * the authenticated URL part. Because it extends the PVR base, the request waits until the full
 * channel list is ready. The response is mapped to recordings, their channel ids are translated
 * against that list, and the result wraps a new copy of the list.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.RecordedRecordingsJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperationResult;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2FetchRecordedProgramsOperation extends BaseCompanionWsV2PvrOperation<FetchRecordedRecordingOperationResult> implements FetchRecordedRecordingOperation
{
    /**
     * One mapper instance is shared through this static field by every operation of this class.
     */
    public static final RecordedRecordingsJsonMapperV2 RECORDED_RECORDINGS_JSON_MAPPER = new RecordedRecordingsJsonMapperV2();

    public CompanionWsV2FetchRecordedProgramsOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);
    }

    @Override
    protected FetchRecordedRecordingOperationResult createEmptyOperationResult()
    {
        return new FetchRecordedRecordingOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        return new UriBuilder()
                .setBasePath("/recorded")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected FetchRecordedRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // Conversion follows a start that ran only after a non-pending channel list was seen,
        // which is what lets the next step resolve ids.
        List<PvrRecordedRecordingImpl> recordings = RECORDED_RECORDINGS_JSON_MAPPER.mapObjectList(jsonRootNode);
        // Changes the channel ids in the mapped objects in place before they are handed out.
        mapRecordedRecordingsChannelId(recordings);
        // The result gets a fresh ArrayList holding the same recording objects, not the mapper's
        // list itself.
        return FetchRecordedRecordingOperationResult.createWithRecordedRecordingList(new ArrayList<>(recordings));
    }

    @Override
    public void setCallback(FetchRecordedRecordingOperationCallback callback)
    {
        // Narrows the callback type to the fetch callback; the behaviour is the parent's.
        super.setCallback(callback);
    }
}
