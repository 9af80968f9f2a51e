/*
 * Integration tests for the watch list service. One test adds a real VOD asset and checks that it
 * appears in the favorites list. It then removes the asset and checks that it is gone, blocking on
 * one semaphore after each update call. The other subscribes to the service's watch lists and
 * completes on the first state that is neither pending nor in error. failTest is the shared error
 * path: it drops that subscription if one is held, logs the message and marks the test done.
 */
package ca.evtara.fiberemote.core.integrationtest.vod;

import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;
import ca.evtara.fiberemote.core.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.core.watchlist.IntegrationTestWatchListsHelper;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;
import java.util.concurrent.Semaphore;

public class WatchListIntegrationTestCase extends BaseIntegrationTestCase
{
    /**
     * Both fields are filled in setup before any test method runs.
     */
    private WatchListService watchListService;
    private IntegrationTestVodHelper vodHelper;

    @Override
    protected long getTimeoutInSeconds()
    {
        return 60;
    }

    public static IntegrationTestFactory getIntegrationTestFactory()
    {
        return new ReflectionIntegrationTestFactory(WatchListIntegrationTestCase.class)
        {
            @Override
            public BaseIntegrationTestCase createTestCase()
            {
                return new WatchListIntegrationTestCase();
            }
        };
    }

    @Override
    protected void setup()
    {
        watchListService = getCurrentIntegrationTestContext().getServiceFactory().provideWatchListService();
        vodHelper = new IntegrationTestVodHelper(getCurrentIntegrationTestContext().getServiceFactory().provideSearchService(), getCurrentIntegrationTestContext().getServiceFactory().provideFetchVodAssetOperationFactory());
    }

    public void integrationTestAddFetchAndRemoveWatchList()
    {
        try
        {
            IntegrationTestWatchListsHelper integrationTestWatchListsHelper = new IntegrationTestWatchListsHelper(watchListService);
            final VodAsset vodAsset = vodHelper.getAVodAsset();

            // Both update calls below reuse this semaphore; each callback releases once, and each
            // acquire takes that permit before the next step.
            final Semaphore semaphore = new Semaphore(0);
            watchListService.addToWatchList(vodAsset, new WatchListService.UpdateListener()
            {
                @Override
                public void onUpdateSuccess()
                {
                    semaphore.release();
                }

                @Override
                public void onUpdateError(List<SCRATCHOperationError> errors)
                {
                    // The error path still releases, so the waiting test thread goes on; later
                    // checks and the final testCompleted still run after failTest.
                    failTest("ERROR (addToWatchList call): Unable to add the given vod asset to the watch list service: " + vodAsset.getAssetId());
                    semaphore.release();
                }
            });
            semaphore.acquire();

            // Reads the lists again after the add, so the check sees the service's state rather
            // than a local copy.
            WatchListService.WatchLists watchLists = integrationTestWatchListsHelper.getWatchLists();
            if (!vodAssetFound(vodAsset.getAssetId(), watchLists.getFavoritesList()))
            {
                failTest("ERROR (fetchFavoritesList call): Didn't find the added vod asset from the watch list: " + vodAsset.getAssetId());
            }

            watchListService.removeFromWatchList(vodAsset, new WatchListService.UpdateListener()
            {
                @Override
                public void onUpdateSuccess()
                {
                    semaphore.release();
                }

                @Override
                public void onUpdateError(List<SCRATCHOperationError> errors)
                {
                    failTest("ERROR (removeFromWatchList call): Unable to remove the given vod asset from the watch list service: " + vodAsset.getAssetId());
                    semaphore.release();
                }
            });
            // Waits for the removal to finish before re-reading the lists, or the check below
            // could still see the asset.
            semaphore.acquire();

            watchLists = integrationTestWatchListsHelper.getWatchLists();
            if (vodAssetFound(vodAsset.getAssetId(), watchLists.getFavoritesList()))
            {
                failTest("ERROR (fetchFavoritesList call): The added vod asset wasn't correctly removed from the watch list: " + vodAsset.getAssetId());
            }
        } catch (InterruptedException e)
        {
            failTest(e.getMessage());
        }
        catch(IntegrationTestSkippedException integrationTestSkippedException)
        {
            failTest(integrationTestSkippedException.getMessage());
        }

        testCompleted();
    }

    /**
     * Holds the subscription from integrationTestFetchWatchLists so failTest can cancel it; null
     * when no subscription is active.
     */
    private SCRATCHObservable.Token subscribeToken;

    public void integrationTestFetchWatchLists()
    {
        // The method returns at once; the test ends inside the callback, either through
        // testCompleted or through failTest.
        subscribeToken = watchListService.watchLists().subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<WatchListService.WatchLists>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<WatchListService.WatchLists> eventData)
            {
                if (eventData != null)
                {
                    if (eventData.hasErrors())
                    {
                        failTest("Error loading watchlist:" + eventData.getErrors().toString());
                    }
                    else if (!eventData.isPending())
                    {
                        // Unsubscribes through the callback's own token; the field is left set, so
                        // a later failTest would unsubscribe it again.
                        subscriptionToken.unsubscribe();
                        testCompleted();
                    }
                }
                else
                {
                    failTest("ERROR (watchListService.getWatchListsUpdatedEvent().subscribe): Unable to fetch the watchLists from the service.");
                }
            }
        });
    }

    /**
     * Unsubscribes first so no further watch-list event can report on a test already marked done.
     */
    private void failTest(String message)
    {
        unsubscribeIfNeeded();
        logErrorMessage(message);
        testCompleted();
    }

    @Override
    protected void testCompleted()
    {
        super.testCompleted();
    }

    private void unsubscribeIfNeeded()
    {
        if (subscribeToken != null)
        {
            subscribeToken.unsubscribe();
            // Cleared so a second call does nothing.
            subscribeToken = null;
        }
    }

    /**
     * Linear scan comparing asset ids with equals; an empty list returns false.
     */
    private boolean vodAssetFound(String vodAssetId, List<VodAsset> vodAssetList)
    {
        boolean vodAssetFound = false;
        for (VodAsset vodAsset : vodAssetList)
        {
            if (vodAssetId.equals(vodAsset.getAssetId()))
            {
                vodAssetFound = true;
                break;
            }
        }
        return vodAssetFound;
    }
}
