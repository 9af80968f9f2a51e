/*
 * Callback that receives search results or errors, each tagged with the SearchType they belong to.
 */
package ca.evtara.fiberemote.search;

public interface CompoundSearchResultListener<T>
{
    void onSearchResult(SearchType searchType, SearchResult<T> searchResult);

    void onSearchError(SearchType searchType, SearchError searchError);
}
