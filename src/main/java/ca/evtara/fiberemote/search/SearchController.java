/*
 * Caches one search result per SearchType and sends each result to the registered listeners whose
 * section accepts that type. Results come back from a SearchSection search into onSearchResult,
 * which stores them and forwards them; errors are forwarded but never stored. Registering a
 * listener replays the cached results and, when a search string is set and one of its subtypes is
 * missing, starts that section's search. The first registration subscribes to PVR recording-state
 * changes and the last unregistration cancels it; each change replays the cache. Two monitors,
 * searchListeners and searchResults, guard the shared state.
 */
package ca.evtara.fiberemote.search;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.search.searchsection.SearchSection;

import com.google.common.base.Preconditions;
import com.dralanor.coffeeshop.crema.util.StringUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the search results for the various SearchTypes and dispatches them to the registered SearchListeners.
 * When a listener is registered, it immediately receives the cached results for its section. If some of the
 * result types of its section are missing, a search is performed for the current search string.
 */
public class SearchController extends BaseControllerImpl implements CompoundSearchResultListener<SearchResultItem>
{
    /**
     * Pairs a section with the callback that receives its results; equality is object identity, so
     * the same instance must be passed to unregisterSearchResultListener.
     */
    public static class SearchListener
    {
        public SearchSection searchSection;
        public CompoundSearchResultListener<SearchResultItem> searchResultListener;

        public SearchListener(SearchSection searchSection, CompoundSearchResultListener<SearchResultItem> searchResultListener)
        {
            // A null section or callback throws NullPointerException here, so the dispatch code
            // can dereference both without checks.
            Preconditions.checkNotNull(searchSection);
            Preconditions.checkNotNull(searchResultListener);
            this.searchSection = searchSection;
            this.searchResultListener = searchResultListener;
        }
    }

    private final SearchService searchService;
    private final PvrService pvrService;
    /**
     * Identity-based set: registering the same SearchListener instance twice keeps one entry, so
     * it is notified once per result.
     */
    private final Set<SearchListener> searchListeners = new HashSet<>();
    /**
     * Holds at most one result per SearchType; a later result for the same type replaces the
     * earlier one.
     */
    private final Map<SearchType, SearchResult<SearchResultItem>> searchResults = new HashMap<>();

    /**
     * Null when no search is active; set by performSearch and nulled by clearSearchCache.
     */
    private String currentSearchString;
    /**
     * Non-null while subscribed to recording-state changes; it is the flag that prevents a second
     * subscription.
     */
    private SCRATCHObservable.Token subscribeToken;
    private ScratchEventImpl<String> searchStringScratchEvent = new ScratchEventImpl<>(true);

    public SearchController(SearchService searchService, PvrService pvrService)
    {
        this.searchService = searchService;
        this.pvrService = pvrService;
    }

    /**
     * Sets the search string for all SearchListeners and discard old results.
     */
    public void performSearch(String searchString)
    {
        // Clearing must come before the assignment because clearSearchCache nulls the string; it
        // also drops old results so later registrations start fresh searches instead of replaying
        // stale ones.
        clearSearchCache();

        currentSearchString = searchString;
        // Subscribers learn the new string through this event; performSearch itself starts no
        // section search.
        searchStringScratchEvent.notifyEvent(searchString);
    }

    /**
     * Fetches the next page of results for this SearchResult
     */
    public void performNext(SearchResult<SearchResultItem> searchResult)
    {
        // The page size is set to 20 on every call, just before next() is asked to advance the
        // result.
        searchResult.setPageSize(20);

        searchResult.next();
    }

    public List<SearchSection> getSearchSections()
    {
        return searchService.getSearchSections();
    }

    public void clearSearchCache()
    {
        currentSearchString = null;
        synchronized (searchResults)
        {
            searchResults.clear();
        }
    }

    public void reset()
    {
        clearSearchCache();
        // Unlike performSearch, reset publishes no new string; it only calls invalidateLastResult
        // on the search-string event.
        searchStringScratchEvent.invalidateLastResult();
    }

    public boolean hasSearchString()
    {
        // False for null or empty, so it is false after clearSearchCache and reset.
        return !StringUtil.isNullOrEmpty(currentSearchString);
    }

    /**
     * Ensures that the listener will receive the results corresponding to its SearchType. <br>
     * The cached results are notified immediately, and a search is performed if some of the expected result
     * types are missing.
     */
    public void registerSearchResultListener(SearchController.SearchListener searchListener)
    {
        synchronized (searchListeners)
        {
            searchListeners.add(searchListener);
            // Only the first registration after the set was emptied subscribes, because
            // unregisterPvrServiceListener nulls the token.
            if (subscribeToken == null)
            {
                registerPvrServiceListener();
            }
        }

        synchronized (searchResults)
        {
            // notifySearchResults(listener) takes the searchResults monitor again; Java monitors
            // are reentrant, so this nesting is allowed.
            notifySearchResults(searchListener);
            if (currentSearchString != null)
            {
                boolean hasAllResults = true;
                // Example: a section whose subtypes map to PROGRAMS and SERIES, with only PROGRAMS
                // cached, gets PROGRAMS replayed above and then a section search; a section with
                // no subtypes never searches.
                for (SearchSection.Type subTypes : searchListener.searchSection.getSubtypes())
                {
                    if (!searchResults.containsKey(subTypes.getSearchType()))
                    {
                        hasAllResults = false;
                        break;
                    }
                }

                if (!hasAllResults)
                {
                    // The section's results come back through onSearchResult, which caches them
                    // and notifies every matching listener, not only this one.
                    searchListener.searchSection.performSearch(currentSearchString, this);
                }
            }
        }
    }

    public void unregisterSearchResultListener(SearchController.SearchListener searchListener)
    {
        synchronized (searchListeners)
        {
            searchListeners.remove(searchListener);
            // When the last listener leaves, the PVR subscription is dropped; a later registration
            // subscribes again.
            if (searchListeners.isEmpty())
            {
                unregisterPvrServiceListener();
            }
        }
    }

    /**
     * Sends a fresh result to each listener whose section accepts the type, so one result can
     * reach several listeners.
     */
    private void notifySearchResult(SearchType searchType, SearchResult<SearchResultItem> searchResult)
    {
        synchronized (searchListeners)
        {
            for (SearchController.SearchListener searchListener : searchListeners)
            {
                if (searchListener.searchSection.receivesResultsOfType(searchType))
                {
                    searchListener.searchResultListener.onSearchResult(searchType, searchResult);
                }
            }
        }
    }

    /**
     * Replays each cached entry whose type the listener's section accepts, in HashMap iteration
     * order.
     */
    private void notifySearchResults(SearchController.SearchListener searchListener)
    {
        synchronized (searchResults)
        {
            for (Map.Entry<SearchType, SearchResult<SearchResultItem>> entry : searchResults.entrySet())
            {
                if (searchListener.searchSection.receivesResultsOfType(entry.getKey()))
                {
                    searchListener.searchResultListener.onSearchResult(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Called from the recording-state subscription; holds the listener lock and takes the results
     * lock for each listener it replays to.
     */
    private void notifySearchResults()
    {
        synchronized (searchListeners)
        {
            for (SearchListener searchListener : searchListeners)
            {
                // Re-notify the cached results to every section except channels and people
                SearchSection.Type type = searchListener.searchSection.getSectionType();
                if ((type != SearchSection.Type.CHANNELS) && (type != SearchSection.Type.PEOPLE))
                {
                    notifySearchResults(searchListener);
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // CompoundSearchResultListener
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onSearchResult(SearchType searchType, SearchResult<SearchResultItem> searchResult)
    {
        synchronized (searchResults)
        {
            // The result is cached before it is sent on, so listeners registered later still get
            // it replayed.
            searchResults.put(searchType, searchResult);
        }
        notifySearchResult(searchType, searchResult);
    }

    @Override
    public void onSearchError(SearchType searchType, SearchError searchError)
    {
        // Errors are not cached: a listener registered after this error never sees it.
        synchronized (searchListeners)
        {
            for (SearchController.SearchListener searchListener : searchListeners)
            {
                if (searchListener.searchSection.receivesResultsOfType(searchType))
                {
                    searchListener.searchResultListener.onSearchError(searchType, searchError);
                }
            }
        }
    }

    private void registerPvrServiceListener()
    {
        SCRATCHObservable.Callback<PvrService.RecordingLists> subscribeCallback = new SCRATCHObservable.Callback<PvrService.RecordingLists>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PvrService.RecordingLists eventData)
            {
                SearchController.this.notifySearchResults();
            }
        };

        // The callback ignores the recording lists it receives and only replays the cached
        // results.
        subscribeToken = pvrService.onRecordingStateChanged().subscribe(subscribeCallback);
    }

    private void unregisterPvrServiceListener()
    {
        if (subscribeToken != null)
        {
            subscribeToken.unsubscribe();
        }
        subscribeToken = null;
    }

    public ScratchEvent<String> onSearchStringChange()
    {
        return searchStringScratchEvent;
    }
}
