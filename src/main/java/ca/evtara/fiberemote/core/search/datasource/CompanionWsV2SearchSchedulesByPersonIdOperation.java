/*
 * Fetches the schedules linked to one person identifier from the companion web service, without
 * paging. It extends the authenticated HTTP operation directly rather than the paginated string
 * search. It supplies only the path, the empty result and the response conversion, and defines no
 * query parameters of its own. The reply goes through the same schedules-with-program mapper that
 * the schedule string search uses, but the items stay typed as program results.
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
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchProgramsOperationResult;
import ca.evtara.fiberemote.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionWsV2SearchSchedulesByPersonIdOperation
        extends AbstractAuthenticatedHttpOperation<SearchProgramsOperationResult>
        implements SearchSchedulesByPersonIdOperation
{
    private static final SearchSchedulesWithProgramJsonMapperV2 JSON_MAPPER = new SearchSchedulesWithProgramJsonMapperV2();
    /**
     * Required and non-null; it becomes the final path segment.
     */
    private final String personId;

    public CompanionWsV2SearchSchedulesByPersonIdOperation(String personId,
                                                           String baseUrl,
                                                           NetworkQueue networkQueue,
                                                           OperationQueue operationQueue,
                                                           DispatchQueue dispatchQueue,
                                                           HttpRequestFactory httpRequestFactory,
                                                           HttpHeaderProvider authenticationProvider,
                                                           TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // The commons-lang check throws IllegalArgumentException on a null id, after super has
        // run. Because of it, getRequestPath never builds a path from null.
        Validate.notNull(personId);
        this.personId = personId;
    }

    @Override
    protected SearchProgramsOperationResult createEmptyOperationResult() {
        return new SearchProgramsOperationResult();
    }

    @Override
    protected String getRequestPath() {
        // For id abc the path is the base path followed by the single segment abc; no paging or
        // authentication segment is added.
        return new UriBuilder()
                .setBasePath("/schedules/people")
                .addPathSegment(personId)
                .toString();
    }

    @Override
    protected SearchProgramsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        List<ProgramSearchResultItem> results = JSON_MAPPER.mapObjectList(jsonRootNode);
        // No recast is needed here, because this result type is built directly from a list of
        // ProgramSearchResultItem.
        return SearchProgramsOperationResult.createSuccess(results);
    }

    /**
     * Accepts the program-search callback type this interface declares and passes it unchanged to
     * the base operation.
     */
    @Override
    public void setCallback(SearchProgramsOperationCallback callback) {
        super.setCallback(callback);
    }
}
