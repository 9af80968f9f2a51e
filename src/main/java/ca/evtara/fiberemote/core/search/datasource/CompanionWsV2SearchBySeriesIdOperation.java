/*
 * Fetches the schedules of one series, with artwork, over an authenticated HTTP request and
 * returns them as program search result items. It mirrors the program-ID search in shape: the
 * series ID is validated at construction, used as the last path segment, and the reply is mapped
 * by the same mapper type. The difference is that results use the general
 * SearchProgramsOperationResult and SearchProgramsOperationCallback types rather than types
 * specific to this search.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchSchedulesWithProgramJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionWsV2SearchBySeriesIdOperation extends AbstractAuthenticatedHttpOperation<SearchProgramsOperationResult>
        implements SearchBySeriesIdOperation {

    /**
     * A single static mapper is shared by every instance; it is the same mapper type the
     * program-ID search uses.
     */
    private static final SearchSchedulesWithProgramJsonMapperV2 JSON_MAPPER = new SearchSchedulesWithProgramJsonMapperV2();

    /**
     * Identifier of the series; it becomes a path segment.
     */
    private final String seriesId;

    public CompanionWsV2SearchBySeriesIdOperation(String seriesId, String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue,
            DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
            TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // A null series ID throws IllegalArgumentException before any request can be built.
        Validate.notNull(seriesId);
        this.seriesId = seriesId;
    }

    @Override
    protected SearchProgramsOperationResult createEmptyOperationResult() {
        // The blank result is the general program-search result type, not one specific to series.
        return new SearchProgramsOperationResult();
    }
    
    @Override
    protected String getRequestPath() {
        // The path is "/schedules/series", then the series ID as a segment, plus
        // includeArtworks=true so artwork comes back with each program.
        return new UriBuilder()
                .setBasePath("/schedules/series")
                .addPathSegment(seriesId)
                .addQueryParameter("includeArtworks", "true")
                .toString();
    }

    @Override
    protected SearchProgramsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The JSON root is mapped as a list of schedules with their programs, one result item per
        // mapped entry.
        List<ProgramSearchResultItem> results = JSON_MAPPER.mapObjectList(jsonRootNode);
        // The mapped list is reported as a success regardless of its size.
        return SearchProgramsOperationResult.createSuccess(results);
    }

    @Override
    public void setCallback(SearchProgramsOperationCallback callback) {
        // Narrows the callback to the general program-search callback type.
        super.setCallback(callback);
    }
}
