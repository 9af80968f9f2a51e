/*
 * Resolves a conflict on a series recording by sending a PUT to the series' conflicts path, with
 * the conflict's data token and whether the chosen solution is to always record the series. The
 * constructor needs a non-null conflict with a non-null recording series id, because
 * getRequestPath puts that id into the URL. The response JSON is read as a list of series
 * recordings by the shared static mapper, their channel ids are mapped through the inherited
 * helper, and only the first entry becomes the success result.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.internal.SeriesRecordingNodeMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperationCallback;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperationResult;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;
import java.util.concurrent.Callable;

public class CompanionWsV3ResolveSeriesConflictOperation extends BaseCompanionWsV3PvrOperation<ResolveSeriesConflictOperationResult> implements ResolveSeriesConflictOperation
{
    
	/**
	 * Static holder for the series recording mapper; its Callable builds the
	 * SeriesRecordingNodeMapperV2 that convertHttpResponseToOperationResult reads through get().
	 */
	public static final LazyInitReference<SeriesRecordingNodeMapperV2> SERIES_RECORDING_JSON_MAPPER = new LazyInitReference<>(new Callable<SeriesRecordingNodeMapperV2>()
	{
		@Override
		public SeriesRecordingNodeMapperV2 call() throws Exception
		{
			return new SeriesRecordingNodeMapperV2();
		}
	});
	
    /**
     * Supplies the data token and solution for the body and the series id for the path; fixed for
     * the life of the operation.
     */
    protected final PvrSeriesConflict seriesConflict;
    
    public CompanionWsV3ResolveSeriesConflictOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, PvrSeriesConflict seriesConflict, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, channelService, tokenResolver);
        // Both checks fail at construction rather than later, when the path is built; the data
        // token and the solution are not checked here.
        Validate.notNull(seriesConflict);
        Validate.notNull(seriesConflict.getRecordingSeriesId());
        this.seriesConflict = seriesConflict;
    }
    
    @Override
    protected ResolveSeriesConflictOperationResult createEmptyOperationResult()
    {
    	return new ResolveSeriesConflictOperationResult();
    }
    
    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.PUT;
    }
    
    @Override
    protected SCRATCHHttpRequestBody getRequestBody()
    {
        final SCRATCHMutableJsonNode request = getJsonFactory().newMutableJsonNode();
        request.setString("conflictDataToken", seriesConflict.getConflictDataToken());
        // Only KEEP_ALL sends true. Every other solution, and a null solution, sends false.
        request.setBoolean("alwaysRecordThisSeries", seriesConflict.getSolution() == PvrSeriesConflict.Solution.KEEP_ALL);
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(request.toString())
                .setRequestContentType("application/json")
                .build();
    }
    
    @Override
    protected String getRequestPath()
    {
        // For a series id of "S1", the path is "/tvAccounts/" followed by the authenticated part,
        // then "/series/S1/conflicts".
        return new UriBuilder().setBasePath("/tvAccounts")
                               .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                               .addPathSegment("series")
                               .addPathSegment(seriesConflict.getRecordingSeriesId())
                               .addPathSegment("conflicts")
                               .toString();
    }
    
    @Override
    protected ResolveSeriesConflictOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The whole root node is mapped as a list, so the response is expected to hold zero or
        // more series recordings.
        List<PvrSeriesRecordingDto> seriesRecordingList = SERIES_RECORDING_JSON_MAPPER.get().mapObjectList(jsonRootNode); 
        mapSeriesRecordingsChannelId(seriesRecordingList);
        // An empty list still gives a success result, holding null; with two or more entries, only
        // the first is kept and the rest are dropped.
        return ResolveSeriesConflictOperationResult.createSuccess(!seriesRecordingList.isEmpty() ? seriesRecordingList.get(0) : null);
    }

    /**
     * Narrows the accepted callback to the conflict-specific callback type and hands it unchanged
     * to the base class.
     */
    @Override
    public void setCallback(ResolveSeriesConflictOperationCallback callback)
    {
        super.setCallback(callback);
    }
    
}
