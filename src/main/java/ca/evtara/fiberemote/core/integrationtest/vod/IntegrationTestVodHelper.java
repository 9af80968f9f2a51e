/*
 * Finds one VOD asset for tests that need a real asset. It searches on-demand content for "a",
 * fetches the full asset for the first result, and blocks the caller on a semaphore until a search
 * or fetch callback releases it. A found asset is kept in a field, so later calls return it
 * without searching again. Any failure is recorded as a message and raised as an
 * IntegrationTestSkippedException rather than as a test failure.
 */
package ca.evtara.fiberemote.core.integrationtest.vod;

import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;
import ca.evtara.fiberemote.core.parentalcontrol.impl.fake.DummyParentalControlService;
import ca.evtara.fiberemote.core.search.CompoundSearchResultListener;
import ca.evtara.fiberemote.core.search.SearchError;
import ca.evtara.fiberemote.core.search.SearchResult;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.SearchType;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.concurrent.Semaphore;

public class IntegrationTestVodHelper
{
    private final SearchService searchService;
    private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;
    /**
     * Set by whichever callback fails; once non-null, getAVodAsset throws with it.
     */
    private String errorMessage;
    /**
     * Cached result; stays null if the search or fetch fails, so a later call searches again.
     */
    private VodAsset vodAsset;
    
    public IntegrationTestVodHelper(SearchService searchService, FetchVodAssetOperation.Factory fetchVodAssetOperationFactory)
    {
        this.searchService = searchService;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
    }
    
    public VodAsset getAVodAsset()
    {
        if (vodAsset == null)
        {
            // Starts at zero permits, so acquire blocks until one callback path releases. Each
            // path (empty search, fetch done or failed, search error) releases exactly once.
            final Semaphore semaphore = new Semaphore(0);
            try
            {
                searchService.searchByString("a", SearchType.ON_DEMAND, 100, null, new CompoundSearchResultListener<SearchResultItem>()
                {
                    @Override
                    public void onSearchResult(SearchType searchType, SearchResult<SearchResultItem> searchResult)
                    {
                        if (searchResult.getSearchResultItems().isEmpty())
                        {
                            errorMessage = "Searching for vod asset returned no result.";
                            semaphore.release();
                            return;
                        }
                        // Only the first search item is used, and it is cast to
                        // AssetSearchResultItem to read its asset id.
                        final AssetSearchResultItem assetSearchResultItem = (AssetSearchResultItem) searchResult.getSearchResultItems().get(0);
                        String assetId = assetSearchResultItem.getAssetId();

                        // Built with a DummyParentalControlService rather than the app's own
                        // parental control service.
                        FetchVodAssetOperation fetchVodAssetOperation = fetchVodAssetOperationFactory.createNewForAssetId(assetId, new DummyParentalControlService());
                        fetchVodAssetOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FetchVodAssetOperation.Result>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchVodAssetOperation.Result eventData)
                            {
                                // Only an executed result sets vodAsset; any other outcome is
                                // recorded as a fetch failure.
                                if (eventData.isExecuted())
                                {
                                    vodAsset = eventData.getSuccessValue();
                                }
                                else
                                {
                                    errorMessage = "Fetching vodAssetOperation failed.";
                                }
                                semaphore.release();
                            }
                        });
                        // The subscription is made before start, so the finish event cannot be
                        // missed.
                        fetchVodAssetOperation.start();
                    }

                    @Override
                    public void onSearchError(SearchType searchType, SearchError searchError)
                    {
                        errorMessage = "Searching for vod asset failed.";
                        semaphore.release();
                    }
                });
                semaphore.acquire();
            }
            catch (Throwable t)
            {
                // Wraps the checked InterruptedException from acquire, and anything else thrown
                // here, in an unchecked exception so callers need not declare it.
                throw new RuntimeException(t);
            }
        }
        
        // Runs after the cached-asset shortcut as well, so a message set earlier is still raised
        // even when no new search runs.
        if (errorMessage != null)
        {
            throw new IntegrationTestSkippedException(errorMessage);
        }
        
        return vodAsset;
    }
}
