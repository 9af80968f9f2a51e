/*
 * Fetches the series recordings from the companion web service at /series followed by the
 * authenticated path part. The response is mapped into series recording objects by a static mapper
 * shared by all instances. Their channel ids are then adjusted through the inherited helper, and
 * the objects are returned in a new list inside the result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SeriesRecordingsJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperationResult;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionWsV2FetchSeriesRecordingsOperation extends BaseCompanionWsV2PvrOperation<FetchSeriesRecordingsOperationResult> implements FetchSeriesRecordingsOperation
{
    /**
     * The mapper takes no arguments, so one static instance serves every operation of this class.
     */
    public static final SeriesRecordingsJsonMapperV2 SERIES_RECORDINGS_JSON_MAPPER = new SeriesRecordingsJsonMapperV2();

    public CompanionWsV2FetchSeriesRecordingsOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                       HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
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
        // The path has no item id, so the request asks for every series recording at once.
        return new UriBuilder()
                .setBasePath("/series")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected FetchSeriesRecordingsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        List<PvrSeriesRecordingDto> recordings = SERIES_RECORDINGS_JSON_MAPPER.mapObjects(jsonRootNode);
        // Channel ids are adjusted in place on the mapped objects before they are copied into the
        // result list.
        mapSeriesRecordingsChannelId(recordings);
        // The result gets a new list that holds the same series recording objects.
        return FetchSeriesRecordingsOperationResult.createWithSeriesRecordingList(new ArrayList<>(recordings));
    }

    /**
     * Forwards the series-specific callback to the inherited setter to meet the interface.
     */
    @Override
    public void setCallback(FetchSeriesRecordingsOperationCallback callback)
    {
        super.setCallback(callback);
    }

}
