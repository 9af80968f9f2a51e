/*
 * Fetches the schedules of one program, with artwork, over an authenticated HTTP request and
 * returns them as a list of program search result items. The program ID is required at
 * construction and becomes the last path segment. When the response arrives, the shared static
 * mapper turns the JSON root into the list, which is wrapped in a success result. The series
 * search operation has the same shape and uses the same mapper type, differing in path and result
 * type.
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
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperationResult;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionWsV2SearchByProgramIdOperation extends AbstractAuthenticatedHttpOperation<SearchByProgramIdOperationResult>
        implements SearchByProgramIdOperation {

    /**
     * A single static mapper instance serves every request of this class.
     */
    private static final SearchSchedulesWithProgramJsonMapperV2 JSON_MAPPER = new SearchSchedulesWithProgramJsonMapperV2();

    /**
     * Identifier of the program; it is placed in the path as a segment, not as a query parameter.
     */
    private final String programId;

    public CompanionWsV2SearchByProgramIdOperation(String programId, String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue,
            DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // A null program ID throws IllegalArgumentException here instead of producing a malformed
        // path later.
        Validate.notNull(programId);
        this.programId = programId;
    }

    @Override
    protected SearchByProgramIdOperationResult createEmptyOperationResult() {
        // The blank result of the type the base class expects, with no items.
        return new SearchByProgramIdOperationResult();
    }
    
    @Override
    protected String getRequestPath() {
        // The path is "/schedules/program", then the program ID as a segment, with
        // includeArtworks=true added as a query parameter so the reply includes artwork.
        return new UriBuilder()
                .setBasePath("/schedules/program")
                .addPathSegment(programId)
                .addQueryParameter("includeArtworks", "true")
                .toString();
    }

    @Override
    protected SearchByProgramIdOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The mapper reads the whole JSON root as a list of schedule entries, each with its
        // program, and produces one item per entry it maps.
        List<ProgramSearchResultItem> results = JSON_MAPPER.mapObjectList(jsonRootNode);
        // The mapped list is wrapped as a success; a list with no items still counts as success.
        return SearchByProgramIdOperationResult.createSuccess(results);
    }

    @Override
    public void setCallback(SearchByProgramIdOperationCallback callback) {
        // Narrows the callback to the program-ID search callback type.
        super.setCallback(callback);
    }
}
