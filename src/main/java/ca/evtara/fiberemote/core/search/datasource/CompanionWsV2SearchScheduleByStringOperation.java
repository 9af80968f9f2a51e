/*
 * Runs a paginated schedule search by free text and returns program items, with a switch for
 * subscribed content only. The base paginated search operation drives the request. This subclass
 * builds a path ending in the segment that UriBuilderHelper derives from the authentication
 * provider, extends the base query parameters with a subscribed flag, and maps the reply through
 * the schedules-with-program mapper. Unlike the people and VOD string searches, it writes neither
 * the search string nor the paging values into the path.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchSchedulesWithProgramJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionWsV2SearchScheduleByStringOperation extends CompanionWsV2PaginatedSearchByStringOperation<SearchOperationResult> implements SearchScheduleByStringOperation {
    private static final SearchSchedulesWithProgramJsonMapperV2 JSON_MAPPER = new SearchSchedulesWithProgramJsonMapperV2();
    /**
     * Fixed at construction, it decides the subscribed value on every request this instance
     * builds.
     */
    private final boolean subscribedOnly;

    public CompanionWsV2SearchScheduleByStringOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String searchString, int top, int skip, boolean subscribedOnly, TokenResolver tokenResolver, ParentalControlService parentalControlService) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, top, skip, searchString, tokenResolver, parentalControlService);
        this.subscribedOnly = subscribedOnly;
    }

    @Override
    protected String getRequestPath() {
        // Only the base path and the authentication-dependent segment go into the path; nothing
        // here adds searchString, skip or top to it.
        return new UriBuilder()
                .setBasePath("/schedules/byString")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected Map<String, Object> getParameters() {
        // Copies the base parameters into a new map, so the put below leaves the map returned by
        // super untouched.
        Map<String, Object> params = new HashMap<String, Object>(super.getParameters());
        // The flag is always sent, as the string true or false. With subscribedOnly false the
        // request therefore carries subscribed=false rather than leaving the parameter out.
        if (subscribedOnly) {
            params.put("subscribed", "true");
        } else {
            params.put("subscribed", "false");
        }
        return params;
    }

    @Override
    protected SearchOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        List<ProgramSearchResultItem> results = JSON_MAPPER.mapObjectList(jsonRootNode);
        // The program items are recast to SearchResultItem because the success result takes the
        // generic item list, and Java generics do not convert the list type implicitly.
        return SearchOperationResult.createSuccess(SCRATCHCollectionUtils.castToSuperType(results, SearchResultItem.class));
    }

    /**
     * Accepts the interface's search callback type and passes it unchanged to the base operation.
     */
    @Override
    public void setCallback(SearchOperationCallback callback) {
        super.setCallback(callback);
    }

    @Override
    protected SearchOperationResult createEmptyOperationResult() {
        return new SearchOperationResult();
    }
}
