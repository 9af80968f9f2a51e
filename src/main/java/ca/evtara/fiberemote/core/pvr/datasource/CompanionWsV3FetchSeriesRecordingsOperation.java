/*
 * Fetches every series recording for the authenticated account and returns them as a
 * FetchSeriesRecordingsOperationResult. The reply is mapped by a static mapper shared by all
 * instances, the channel ids are remapped in place through the base class, and the list is then
 * copied into the result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SeriesRecordingsJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperationResult;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Abstracts the GET request to "tvAccounts/{tcid}/series" Companion WS endpoint
 * </p>
 * <p>
 * Default implementation performs the following steps:
 * <ol>
 *     <li>GET the series recordings from Companion WS</li>
 *     <li>Parse JSON response using {@link ca.evtara.fiberemote.core.json.map.SeriesRecordingsJsonMapperV2}</li>
 *     <li>Map the channel id of each series recording</li>
 * </ol>
 * </p>
 *
 * @see ca.evtara.fiberemote.core.json.map.SeriesRecordingsJsonMapperV2
 */
public class CompanionWsV3FetchSeriesRecordingsOperation extends BaseCompanionWsV3PvrOperation<FetchSeriesRecordingsOperationResult>
                                                         implements FetchSeriesRecordingsOperation
{

    /**
     * Built once when the class loads and shared by every instance. Unlike the scheduled
     * recordings mapper, it takes no connection settings.
     */
    public static final SeriesRecordingsJsonMapperV2 SERIES_RECORDINGS_JSON_MAPPER = new SeriesRecordingsJsonMapperV2();

    public CompanionWsV3FetchSeriesRecordingsOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
            FilteredEpgChannelService channelService, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);
    }

    @Override
    protected FetchSeriesRecordingsOperationResult createEmptyOperationResult()
    {
        return new FetchSeriesRecordingsOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // Yields /tvAccounts/<authenticated part>/series; the reply covers every series recording
        // of the account.
        return new UriBuilder().
                setBasePath("/tvAccounts").
                addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)).
                addPathSegment("series").
                toString();
    }

    @Override
    protected FetchSeriesRecordingsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        List<PvrSeriesRecordingDto> recordings = SERIES_RECORDINGS_JSON_MAPPER.mapObjects(jsonRootNode);
        // Changes the mapped series recordings in place, using the channel service given to the
        // constructor. It runs before the copy so that the result carries the remapped ids.
        mapSeriesRecordingsChannelId(recordings);
        // The copy keeps the result separate from the list the mapper returned; an empty reply
        // yields an empty result list.
        return FetchSeriesRecordingsOperationResult.createWithSeriesRecordingList(new ArrayList<>(recordings));
    }

    /**
     * Narrows the accepted callback to the series-specific type and forwards it to the base class
     * unchanged.
     */
    @Override
    public void setCallback(FetchSeriesRecordingsOperationCallback callback)
    {
        super.setCallback(callback);
    }

}
