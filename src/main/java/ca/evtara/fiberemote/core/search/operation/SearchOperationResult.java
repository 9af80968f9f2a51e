/*
 * Generic result holding search items of element type T.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;

import java.util.List;

public class SearchOperationResult<T> extends AbstractOperationResult {

    private List<T> searchResultItems;

    /**
     * Returns a raw SearchOperationResult wrapping the given List<SearchResultItem>. Callers pick
     * T where they use it, and getSearchResultItems hands back that same list.
     */
    public static SearchOperationResult createSuccess(List<SearchResultItem> searchResultItems) {
        SearchOperationResult result = new SearchOperationResult();
        result.searchResultItems = searchResultItems;
        return result;
    }

    public List<T> getSearchResultItems() {
        return searchResultItems;
    }
}
