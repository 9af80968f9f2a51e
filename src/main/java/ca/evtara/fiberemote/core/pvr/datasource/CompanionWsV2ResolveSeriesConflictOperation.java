/*
 * Resolves a conflict on a recording series by sending a PUT to that series' conflicts resource
 * and turning the reply into a result. The constructor fixes the conflict. Its series id becomes a
 * path segment, and its token and chosen solution become the JSON body. The overridden hooks give
 * the base operation its method, path and body. The reply is mapped as a list of series
 * recordings, their channel ids are mapped, and the first entry is kept.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.internal.SeriesRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperationCallback;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperationResult;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionWsV2ResolveSeriesConflictOperation extends BaseCompanionWsV2PvrOperation<ResolveSeriesConflictOperationResult> implements ResolveSeriesConflictOperation
{
    /**
     * Held in a static field, so every instance shares one mapper; here it reads the whole reply
     * as a list of series recordings.
     */
    public static final SeriesRecordingNodeMapperV2  SERIES_RECORDING_JSON_MAPPER = new SeriesRecordingNodeMapperV2();
    /**
     * Set once in the constructor and read by both getRequestBody and getRequestPath.
     */
    private final PvrSeriesConflict seriesConflict;

    public CompanionWsV2ResolveSeriesConflictOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                           HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService,
                                                           PvrSeriesConflict seriesConflict, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);

        Validate.notNull(seriesConflict);
        // The series id is checked up front because getRequestPath adds it as a path segment.
        // Validate.notNull throws IllegalArgumentException, so a conflict without one fails at
        // construction, not when the request is built.
        Validate.notNull(seriesConflict.getRecordingSeriesId());
        this.seriesConflict = seriesConflict;
    }

    @Override
    protected ResolveSeriesConflictOperationResult createEmptyOperationResult()
    {
        return new ResolveSeriesConflictOperationResult();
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
        // The token is written as given; the constructor checks only the conflict and its series
        // id.
        request.setString("conflictDataToken", seriesConflict.getConflictDataToken());
        // Only KEEP_ALL sends true. Every other solution, including a null one, sends false.
        request.setBoolean("alwaysRecordThisSeries", seriesConflict.getSolution() == PvrSeriesConflict.Solution.KEEP_ALL);

        HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    protected String getRequestPath()
    {
        // For series id S1 this yields /series/<authenticated part>/S1/conflicts, with the middle
        // segment taken from UriBuilderHelper for the current header provider.
        return new UriBuilder()
                .setBasePath("/series")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(seriesConflict.getRecordingSeriesId()).addPathSegment("conflicts").toString();
    }

    @Override
    protected ResolveSeriesConflictOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // Because the reply is read as a list, a root holding several series recordings gives
        // several entries.
        List<PvrSeriesRecordingDto> seriesRecordingList = SERIES_RECORDING_JSON_MAPPER.mapObjectList(jsonRootNode);
        // The list passes through the inherited channel-id mapping before any entry is picked.
        mapSeriesRecordingsChannelId(seriesRecordingList);
        // An empty list still yields a success, with a null recording. With two or more entries,
        // only index 0 reaches the caller.
        return ResolveSeriesConflictOperationResult.createSuccess(!seriesRecordingList.isEmpty()? seriesRecordingList.get(0) : null);
    }

    @Override
    public void setCallback(ResolveSeriesConflictOperationCallback callback)
    {
        // Overridden only to narrow the parameter to the conflict callback type; the work is still
        // done by the base class.
        super.setCallback(callback);
    }
}
