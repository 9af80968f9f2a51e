/*
 * Fetches the list of scheduled recordings from the companion web service at /scheduled followed
 * by the authenticated path part. The JSON response is mapped into recording objects by a mapper
 * built with the same connection settings as the operation. The inherited helper then adjusts
 * their channel ids through the channel service, and the objects are wrapped in a fetch result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingsJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.scheduled.FetchRecordingsOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperationCallback;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2FetchScheduledRecordingsOperation extends BaseCompanionWsV2PvrOperation<FetchRecordingsOperationResult> implements FetchScheduledRecordingsOperation
{
    /**
     * Unlike the static mappers of the sibling operations, this mapper is created per operation,
     * because its constructor takes the connection settings.
     */
    private final ScheduledRecordingsJsonMapperV2 scheduledRecordingsJsonMapper;

    public CompanionWsV2FetchScheduledRecordingsOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                          HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
                                                          FilteredEpgChannelService channelService, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);
        this.scheduledRecordingsJsonMapper = new ScheduledRecordingsJsonMapperV2(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider,
                                                                                 tokenResolver);
    }

    @Override
    protected FetchRecordingsOperationResult createEmptyOperationResult()
    {
        return new FetchRecordingsOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // The path has no recording id, so the request covers the whole scheduled list.
        return new UriBuilder()
                .setBasePath("/scheduled")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected FetchRecordingsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        List<PvrScheduledRecordingImpl> recordings = scheduledRecordingsJsonMapper.mapObjects(jsonRootNode);
        // The channel id fix-up runs on the mapped objects before they are copied, so the result
        // holds the adjusted recordings.
        mapScheduledRecordingsChannelId(recordings);
        // The copy is a new list that holds the same recording objects.
        return FetchRecordingsOperationResult.createWithRecordingList(new ArrayList<>(recordings));
    }

    /**
     * Satisfies the interface's typed setter by handing the callback to the inherited setter.
     */
    @Override
    public void setCallback(FetchScheduledRecordingsOperationCallback callback)
    {
        super.setCallback(callback);
    }
}
