/*
 * Runs a paginated people search by free text against the companion web service. The base
 * paginated search operation drives the request, and this subclass supplies the request path, an
 * empty parameter map, the conversion of the JSON reply into person results, and the empty result.
 * The search string and paging values travel only in the path, never as query parameters from this
 * class.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchPeopleJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionWsV2SearchPeopleByStringOperation extends CompanionWsV2PaginatedSearchByStringOperation<SearchOperationResult> implements SearchPeopleByStringOperation {
    /**
     * Static, so every instance of this operation shares one mapper, built with no arguments.
     */
    private static final SearchPeopleJsonMapperV2 JSON_MAPPER = new SearchPeopleJsonMapperV2();

    public CompanionWsV2SearchPeopleByStringOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String searchString, int top, int skip, TokenResolver tokenResolver, ParentalControlService parentalControlService) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, top, skip, searchString, tokenResolver, parentalControlService);
    }

    /**
     * The path segments run search string, then skip, then top, while the constructor takes top
     * before skip. For example, search smith with top 10 and skip 20 gives the segments smith, 20,
     * 10 after the base path.
     */
    @Override
    protected String getRequestPath() {
        return new UriBuilder()
                .setBasePath("/people/byString")
                .addPathSegment(searchString)
                .addPathSegment(skip)
                .addPathSegment(top)
                .toString();
    }

    /**
     * Builds a fresh empty map instead of starting from super.getParameters(), so this override
     * adds no query parameters.
     */
    @Override
    protected Map<String, Object> getParameters() {
        Map<String, Object> params = new HashMap<String, Object>();
        return params;
    }

    @Override
    protected SearchOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // Maps the JSON root straight to person items; an empty reply list yields an empty success
        // rather than a failure.
        List<PersonSearchResultItem> results = JSON_MAPPER.mapObjectList(jsonRootNode);
        // The list is recast to SearchResultItem because a List<PersonSearchResultItem> is not a
        // List<SearchResultItem> under Java generics, and the generic list is what the success
        // result is built from.
        return SearchOperationResult.createSuccess(SCRATCHCollectionUtils.castToSuperType(results, SearchResultItem.class));
    }

    /**
     * Accepts the search callback type the interface declares and hands it unchanged to the base
     * operation.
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
