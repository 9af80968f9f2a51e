/*
 * Runs a paginated text search for series on channels by sending an authenticated HTTP request to
 * /byString/seriesOnChannel, then maps the JSON reply into generic search results. The paginated
 * by-string base class handles the search string and paging. This class adds a subscribed flag and
 * a TV account value to the parameters. Unlike the VOD and by-person searches, it is not wrapped
 * and does not wait for a session configuration.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchSeriesJsonMapperV2;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchSeriesByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CompanionWsV3SearchSeriesOnChannelsByStringOperation extends CompanionWsV3PaginatedSearchByStringOperation<SearchOperationResult>
        implements SearchSeriesByStringOperation {

    /**
     * Built on the first get() and then shared across all instances, since it is created without
     * any per-operation arguments.
     */
    private static final LazyInitReference<SearchSeriesJsonMapperV2> JSON_MAPPER = new LazyInitReference<>(new Callable<SearchSeriesJsonMapperV2>() {
        @Override
        public SearchSeriesJsonMapperV2 call() throws Exception {
            return new SearchSeriesJsonMapperV2();
        }
    });
    /**
     * Fixed at construction; it decides the value of the subscribed request parameter.
     */
    private final boolean subscribedOnly;

    public CompanionWsV3SearchSeriesOnChannelsByStringOperation(String baseUrl,
                                                                SCRATCHNetworkQueue networkQueue,
                                                                SCRATCHOperationQueue operationQueue,
                                                                SCRATCHDispatchQueue dispatchQueue,
                                                                SCRATCHHttpRequestFactory httpRequestFactory,
                                                                HttpHeaderProvider authenticationProvider,
                                                                String searchString, int top, int skip, boolean subscribedOnly, TokenResolver tokenResolver, ParentalControlService parentalControlService) {
        // The base constructor expects top and skip before searchString, unlike this constructor's
        // own signature, so the arguments are reordered here.
        super(baseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, authenticationProvider, top, skip, searchString, tokenResolver);
        this.subscribedOnly = subscribedOnly;
    }

    @Override
    protected String getRequestPath() {
        return new UriBuilder().setBasePath("/byString/seriesOnChannel").toString();
    }

    @Override
    protected Map<String, Object> getParameters() {
        Map<String, Object> params = new HashMap<String, Object>(super.getParameters());
        // Always sends the flag as a string, so the request carries either subscribed=true or
        // subscribed=false and never omits it.
        if (subscribedOnly) {
            params.put("subscribed", "true");
        } else {
            params.put("subscribed", "false");
        }
        // The TV account value comes from the authentication provider through UriBuilderHelper,
        // not from a session configuration as in the wrapped searches.
        params.put("tvAccount", UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider));

        return params;
    }

    @Override
    protected SearchOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        List<SeriesSearchResultItem> results = JSON_MAPPER.get().mapObjectList(jsonRootNode);
        // Series items are retyped as the common SearchResultItem so that they fit the generic
        // SearchOperationResult.
        return SearchOperationResult.createSuccess(SCRATCHCollectionUtils.castToSuperType(results, SearchResultItem.class));
    }

    @Override
    public void setCallback(SearchOperationCallback callback) {
        super.setCallback(callback);
    }

    @Override
    protected SearchOperationResult createEmptyOperationResult() {
        // Returns a new, empty result on each call rather than a shared instance.
        return new SearchOperationResult();

    }

}
