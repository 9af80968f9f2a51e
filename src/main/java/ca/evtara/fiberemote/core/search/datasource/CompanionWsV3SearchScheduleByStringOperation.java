/*
 * Searches program schedules by text through the companion web service. The paginated base class
 * handles the search string, top and skip. This class adds the /byString/schedules path, a
 * subscribed flag and a tvAccount value derived from the header provider. The JSON reply is mapped
 * into program items through a shared mapper, upcast to SearchResultItem, and returned as a
 * successful SearchOperationResult.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchSchedulesWithProgramJsonMapperV2;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.search.operation.SearchOperationCallback;
import ca.evtara.fiberemote.core.search.operation.SearchOperationResult;
import ca.evtara.fiberemote.core.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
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

/**
 * <p>A companion ws specific implementation of {@link SearchScheduleByStringOperation}.</p>
 */
public class CompanionWsV3SearchScheduleByStringOperation extends CompanionWsV3PaginatedSearchByStringOperation<SearchOperationResult> implements SearchScheduleByStringOperation
{
    /**
     * Static and shared by all instances. The mapper type is the same one the series id search
     * uses, so both searches yield program search result items.
     */
    private final static LazyInitReference<SearchSchedulesWithProgramJsonMapperV2> JSON_MAPPER = new LazyInitReference<SearchSchedulesWithProgramJsonMapperV2>(new Callable<SearchSchedulesWithProgramJsonMapperV2>()
    {
        @Override
        public SearchSchedulesWithProgramJsonMapperV2 call() throws Exception
        {
            return new SearchSchedulesWithProgramJsonMapperV2();
        }
    });

    /**
     * Fixed at construction and sent with every request as the subscribed parameter.
     */
    private final boolean subscribedOnly;

    public CompanionWsV3SearchScheduleByStringOperation(String searchScheduleByStringBaseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String searchString, int top, int skip, boolean subscribedOnly, TokenResolver tokenResolver, ParentalControlService parentalControlService)
    {
        super(searchScheduleByStringBaseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, authenticationProvider, top, skip, searchString, tokenResolver);
        this.subscribedOnly = subscribedOnly;
    }

    @Override
    protected String getRequestPath()
    {
        return (new UriBuilder()).setBasePath("/byString/schedules").toString();
    }

    @Override
    protected Map<String, Object> getParameters()
    {
        // Copies the inherited parameters into a new map, so adding subscribed and tvAccount
        // leaves the superclass map untouched.
        Map<String, Object> params = new HashMap<String, Object>(super.getParameters());
        // Both branches set the key, so subscribed is present in every request. For example,
        // subscribedOnly false gives subscribed=false rather than omitting the parameter.
        if (subscribedOnly)
        {
            params.put("subscribed", "true");
        }
        else
        {
            params.put("subscribed", "false");
        }
        // The account value comes from UriBuilderHelper applied to the inherited
        // authenticationProvider, not from a session configuration.
        params.put("tvAccount", UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider));
        return params;
    }

    @Override
    protected SearchOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        List<ProgramSearchResultItem> results = JSON_MAPPER.get().mapObjectList(jsonRootNode);
        // The mapped list of program items is upcast to SearchResultItem and always wrapped as a
        // success.
        return SearchOperationResult.createSuccess(SCRATCHCollectionUtils.castToSuperType(results, SearchResultItem.class));
    }

    @Override
    public void setCallback(SearchOperationCallback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected SearchOperationResult createEmptyOperationResult()
    {
        // Returns a fresh result with no items, the same type the people search uses.
        return new SearchOperationResult();
    }

}
