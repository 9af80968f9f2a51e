/*
 * Searches people by text through the companion web service. The paginated base class receives the
 * base URL, queues, request factory, header provider, top, skip, search string and token resolver.
 * This class supplies the /byString/people path and turns the JSON reply into a list of person
 * items. That list is upcast to SearchResultItem and returned as a successful
 * SearchOperationResult.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchPeopleJsonMapperV2;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * <p>A companion ws specific implementation of {@link SearchPeopleByStringOperation}.</p>
 */
public class CompanionWsV3SearchPeopleByStringOperation extends CompanionWsV3PaginatedSearchByStringOperation<SearchOperationResult> implements SearchPeopleByStringOperation
{
    /**
     * Static and shared by all instances. The Callable builds the people mapper when the reference
     * needs one.
     */
    private static final LazyInitReference<SearchPeopleJsonMapperV2> JSON_MAPPER = new LazyInitReference<SearchPeopleJsonMapperV2>(new Callable<SearchPeopleJsonMapperV2>()
    {
        @Override
        public SearchPeopleJsonMapperV2 call() throws Exception
        {
            return new SearchPeopleJsonMapperV2();
        }
    });

    public CompanionWsV3SearchPeopleByStringOperation(String searchPeopleByStringBaseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String searchString, int top, int skip, TokenResolver tokenResolver, ParentalControlService parentalControlService)
    {
        // The superclass takes top and skip before searchString, which is the reverse of this
        // constructor's own parameter order.
        super(searchPeopleByStringBaseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, top, skip, searchString, tokenResolver);
    }

    @Override
    protected String getRequestPath()
    {
        return (new UriBuilder()).setBasePath("/byString/people").toString();
    }

    @Override
    protected SearchOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        List<PersonSearchResultItem> results = JSON_MAPPER.get().mapObjectList(jsonRootNode);
        // castToSuperType turns the List<PersonSearchResultItem> into the List<SearchResultItem>
        // that SearchOperationResult.createSuccess expects. The result is always a success here.
        return SearchOperationResult.createSuccess(SCRATCHCollectionUtils.castToSuperType(results, SearchResultItem.class));
    }

    @Override
    public void setCallback(SearchOperationCallback callback)
    {
        // Delegates unchanged to the superclass, taking the generic SearchOperationCallback type.
        super.setCallback(callback);
    }

    @Override
    protected SearchOperationResult createEmptyOperationResult()
    {
        // Returns a fresh result with no items, typed to match this operation.
        return new SearchOperationResult();
    }

}
