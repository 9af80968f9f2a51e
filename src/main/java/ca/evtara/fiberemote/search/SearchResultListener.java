/*
 * Single-type callback for search results and errors, plus an adapter that forwards it into a
 * compound listener.
 */
package ca.evtara.fiberemote.search;

/**
 * Listener for search results and search errors.
 */
public interface SearchResultListener<T>
{
    public void onSearchResult(SearchResult<T> searchResult);

    public void onSearchError(SearchError searchError);

    /**
     * Tags each result and error with the SearchType fixed at construction before forwarding, so
     * several single-type searchers can report into one CompoundSearchResultListener;
     * searchByString wraps its listener this way once per type.
     */
    public static class Compound<T> implements SearchResultListener<T>
    {
        private final SearchType searchType;
        private final CompoundSearchResultListener<T> wrappedListener;

        public Compound(SearchType searchType, CompoundSearchResultListener<T> wrappedListener)
        {
            this.searchType = searchType;
            this.wrappedListener = wrappedListener;
        }

        @Override
        public void onSearchResult(SearchResult<T> searchResult)
        {
            this.wrappedListener.onSearchResult(this.searchType, searchResult);
        }

        @Override
        public void onSearchError(SearchError searchError)
        {
            this.wrappedListener.onSearchError(this.searchType, searchError);
        }
    }
}
