/*
 * Holds a mixed list of SearchResultItem values, the common result type of the people, schedule
 * and series string searches. createSuccess stores the caller's list on a new instance, and
 * getSearchResultItems returns it as is.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

import java.util.List;

public class SearchOperationResult extends AbstractOperationResult
{
    /**
     * Null until createSuccess assigns it.
     */
    private List<SearchResultItem> searchResultItems;
    
    public static SearchOperationResult createSuccess(List<SearchResultItem> searchResultItems)
    {
        SearchOperationResult result = new SearchOperationResult();
        result.searchResultItems = searchResultItems;
        return result;
    }

    public List<SearchResultItem> getSearchResultItems()
    {
        return searchResultItems;
    }

}
