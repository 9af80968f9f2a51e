/*
 * Fetches every scheduled recording for the authenticated account and returns them as a
 * FetchRecordingsOperationResult. The reply is mapped by a mapper owned by this instance, the
 * channel ids are remapped in place by the base class helper, and the list is then copied into the
 * result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingsJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchRecordingsOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperationCallback;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Abstracts the GET request to "tvAccounts/{tcid}/scheduled" Companion WS endpoint
 * </p>
 * <p>
 * Default implementation performs the following steps:
 * <ol>
 *     <li>GET the scheduled recordings from Companion WS</li>
 *     <li>Parse JSON response using {@link ca.evtara.fiberemote.core.json.map.ScheduledRecordingsJsonMapperV2}</li>
 *     <li>Map the channel id of each scheduled recording</li>
 * </ol>
 * </p>
 *
 * @see ca.evtara.fiberemote.core.json.map.ScheduledRecordingsJsonMapperV2
 */
public class CompanionWsV3FetchScheduledRecordingsOperation extends BaseCompanionWsV3PvrOperation<FetchRecordingsOperationResult> implements FetchScheduledRecordingsOperation
{
    /**
     * Per instance, unlike the series mapper, because it is built from this operation's base URL,
     * queues, request factory, header provider and token resolver.
     */
    private final ScheduledRecordingsJsonMapperV2 scheduledRecordingsJsonMapper;

    public CompanionWsV3FetchScheduledRecordingsOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue,
                                                          SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
                                                          HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider,
                channelService, tokenResolver);
        // Receives the same connection arguments passed to super, so the mapper and the operation
        // share one set of network settings.
        scheduledRecordingsJsonMapper = new ScheduledRecordingsJsonMapperV2(baseUrl, networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
    }

    @Override
    protected FetchRecordingsOperationResult createEmptyOperationResult()
    {
        return new FetchRecordingsOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // Yields /tvAccounts/<authenticated part>/scheduled with no recording id, so the reply
        // covers all scheduled recordings of the account.
        return new UriBuilder().
                setBasePath("/tvAccounts").
                addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)).
                addPathSegment("scheduled").
                toString();
    }

    @Override
    protected FetchRecordingsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        List<PvrScheduledRecordingImpl> recordings = scheduledRecordingsJsonMapper.mapObjects(jsonRootNode);
        // Changes the mapped recordings in place through the base class, using the channel service
        // given to the constructor. It must run before the copy below so that the result holds the
        // remapped ids.
        mapScheduledRecordingsChannelId(recordings);
        // The new ArrayList copies the list, so the result does not share the list the mapper
        // returned; an empty reply gives an empty result list.
        return FetchRecordingsOperationResult.createWithRecordingList(new ArrayList<>(recordings));
    }

    /**
     * Narrows the accepted callback to the fetch-specific type and otherwise hands it to the base
     * class unchanged.
     */
    @Override
    public void setCallback(FetchScheduledRecordingsOperationCallback callback)
    {
        super.setCallback(callback);
    }
}
