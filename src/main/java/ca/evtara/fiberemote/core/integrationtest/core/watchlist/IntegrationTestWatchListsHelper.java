/*
 * Reads the watch lists synchronously for integration tests. getWatchLists subscribes to the
 * service's watch-lists observable, blocks on a semaphore until the first non-pending state
 * arrives, and returns the data that the callback stored in a field. Every call subscribes again,
 * so each result is a fresh read.
 */
package ca.evtara.fiberemote.core.integrationtest.core.watchlist;

import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.concurrent.Semaphore;

public class IntegrationTestWatchListsHelper
{
    /**
     * Written by the subscription callback and read after the semaphore is acquired; the release
     * and acquire pair makes the callback's write visible to the calling thread.
     */
    private WatchListService.WatchLists watchLists;
    private final WatchListService watchListService;

    public IntegrationTestWatchListsHelper(WatchListService watchListService)
    {
        this.watchListService = watchListService;
    }

    public WatchListService.WatchLists getWatchLists()
    {
        fetchWatchLists();
        return watchLists;
    }

    private void fetchWatchLists()
    {
        // It starts with zero permits, so acquire blocks until the callback releases one.
        final Semaphore semaphore = new Semaphore(0);
        try
        {
            watchListService.watchLists().subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<WatchListService.WatchLists>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<WatchListService.WatchLists> eventData)
                {
                    // Pending states are skipped; only the first settled state is kept.
                    if (eventData.isPending() == false)
                    {
                        // Cancelling right away stops later emissions from overwriting the field
                        // or releasing extra permits.
                        subscriptionToken.cancel();
                        watchLists = eventData.getData();
                        semaphore.release();
                    }
                }
            });
            // Blocks until the first non-pending result has been received
            semaphore.acquire();
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
}
