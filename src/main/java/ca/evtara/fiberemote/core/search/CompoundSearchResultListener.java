/*
 * Receives search results or errors tagged with the SearchType that produced them.
 */
package ca.evtara.fiberemote.core.search;

public interface CompoundSearchResultListener<T>  {

    void onSearchResult(SearchType searchType, SearchResult<T> searchResult);

    void onSearchError(SearchType searchType, SearchError searchError);

}
