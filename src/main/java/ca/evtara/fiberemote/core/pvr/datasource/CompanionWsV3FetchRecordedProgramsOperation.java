/*
 * Fetches every recorded program for the account from /tvAccounts, then the authenticated account
 * segment, then "recorded". The inherited start waits for the EPG channel list before the request
 * runs. The response is turned into recordings by a shared, lazily created JSON mapper. Each
 * recording's PVR channel id is then rewritten in place to an EPG channel id. The result wraps a
 * new list holding those recordings.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.RecordedRecordingsJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CompanionWsV3FetchRecordedProgramsOperation extends BaseCompanionWsV3PvrOperation<FetchRecordedRecordingOperationResult> implements FetchRecordedRecordingOperation
{
    /**
     * One mapper is shared by every instance of this operation. It is built on the first get()
     * call rather than when the class loads.
     */
    public static final LazyInitReference<RecordedRecordingsJsonMapperV2> RECORDED_RECORDINGS_JSON_MAPPER = new LazyInitReference<RecordedRecordingsJsonMapperV2>(new Callable<RecordedRecordingsJsonMapperV2>()
    {
        @Override
        public RecordedRecordingsJsonMapperV2 call() throws Exception
        {
            return new RecordedRecordingsJsonMapperV2();
        }
    });

    public CompanionWsV3FetchRecordedProgramsOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, TokenResolver tokenResolver)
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
        // Same account prefix as the delete operation, but with no id segment, so it targets the
        // whole recorded collection.
        return new UriBuilder()
                .setBasePath("/tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("recorded")
                .toString();
    }

    @Override
    protected FetchRecordedRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The mapper builds one recording object per entry it reads from the root node.
        List<PvrRecordedRecordingImpl> recordings = RECORDED_RECORDINGS_JSON_MAPPER.get().mapObjectList(jsonRootNode);
        // Runs after parsing and before the result is built, so the result carries EPG channel
        // ids. It relies on the channel list that start() waited for.
        mapRecordedRecordingsChannelId(recordings);
        // Copying into a new ArrayList means the result does not hold the same list object the
        // mapper returned.
        return FetchRecordedRecordingOperationResult.createWithRecordedRecordingList(new ArrayList<>(recordings));
    }

    /**
     * Accepts the fetch-specific callback type and passes it to the generic setter.
     */
    @Override
    public void setCallback(FetchRecordedRecordingOperationCallback callback)
    {
        super.setCallback(callback);
    }
}
