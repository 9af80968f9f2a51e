/*
 * Receives a search's results or its error. Compound adapts a CompoundSearchResultListener to this
 * interface by adding a fixed SearchType to every callback.
 */
package ca.evtara.fiberemote.core.search;

public interface SearchResultListener<T> {

    void onSearchResult(SearchResult<T> searchResult);

    void onSearchError(SearchError searchError);

    public class Compound<T> implements SearchResultListener<T> {
        private final SearchType searchType;
        private final CompoundSearchResultListener<T> wrappedListener;

        /**
         * The raw wrapped listener is stored as typed, which needs the unchecked suppression; its
         * item type is not checked.
         */
        @SuppressWarnings("unchecked")
        public Compound(SearchType searchType, CompoundSearchResultListener wrappedListener) {
            this.searchType = searchType;
            this.wrappedListener = wrappedListener;
        }

        @Override
        public void onSearchResult(SearchResult<T> searchResult) {
            wrappedListener.onSearchResult(searchType, searchResult);
        }

        @Override
        public void onSearchError(SearchError searchError) {
            wrappedListener.onSearchError(searchType, searchError);
        }
    }
}
