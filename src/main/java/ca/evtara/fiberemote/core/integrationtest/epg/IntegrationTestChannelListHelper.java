/*
 * Turns the EPG service's asynchronous channel and schedule events into blocking calls for
 * integration tests. getAllChannels and getFilteredChannels each subscribe to the channel-list
 * update stream and wait on a semaphore. The wait ends on a usable update, an error, a
 * cancellation or too many pending updates. The callback stores both lists and any error in fields
 * that the caller then reads, and errors or an empty full list surface as
 * IntegrationTestSkippedException. findScheduleItem does the same for one channel's schedule over
 * the next 24 hours.
 */
package ca.evtara.fiberemote.core.integrationtest.epg;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHCapture;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class IntegrationTestChannelListHelper 
{
    private final EpgService epgService;
    /**
     * Both lists are set only by the channel callback and stay null until a fetch has run.
     */
    private PendingList<EpgChannel> allChannels;
    private PendingList<EpgChannel> filteredChannels;
    /**
     * Set by the callback and never cleared, so after one failed fetch every later fetch on the
     * same instance also throws.
     */
    private String errorMessage;
    /**
     * Counts pending updates across all fetches of this instance: after two pending updates 1
     * remains, and the third brings it to 0 and fails the fetch.
     */
    private int remainingRetryCount = 3;

    public IntegrationTestChannelListHelper(EpgService epgService)
    {
        this.epgService = epgService;
    }

    public List<EpgChannel> getAllChannels()
    {
        // Each call fetches again instead of reusing a stored list.
        fetchChannels();
        validateAllChannelList();
        return allChannels;
    }

    /**
     * Filters on the client over the full channel list, keeping its order; the result is a new
     * list and may be empty.
     */
    public List<EpgChannel> findChannels(Filter<EpgChannel> channelFilter)
    {
        List<EpgChannel> allChannels = getAllChannels();
        ArrayList<EpgChannel> matchingChannels = new ArrayList<EpgChannel>();
        for (EpgChannel channel : allChannels)
        {
            if (channelFilter.passesFilter(channel))
            {
                matchingChannels.add(channel);
            }
        }
        return matchingChannels;
    }

    private void validateAllChannelList()
    {
        // Only the full list is checked, by getFilteredChannels too, so an empty filtered list is
        // returned as it is.
        if (allChannels.isEmpty())
        {
            throw new IntegrationTestSkippedException("The channel list returned by the server is empty");
        }
    }

    public List<EpgChannel> getFilteredChannels()
    {
        fetchChannels();
        validateAllChannelList();
        return filteredChannels;
    }

    private void fetchChannels()
    {
        // onChannelsReceived takes the single permit before subscribing, which leaves zero, so the
        // acquire below blocks until completed() gives it back.
        final Semaphore semaphore = new Semaphore(1);

        try
        {
            epgService.getChannelService().onChannelListUpdated().subscribe(onChannelsReceived(semaphore));

            // Blocks until the callback releases the permit taken in onChannelsReceived
            semaphore.acquire();
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }

        // Checked only after the wait, so failures recorded by the callback are rethrown on the
        // calling thread.
        if (errorMessage != null)
        {
            throw new IntegrationTestSkippedException(errorMessage);
        }
    }


    private SCRATCHObservable.Callback <EpgChannelsData> onChannelsReceived(final Semaphore semaphore) throws InterruptedException
    {
        // Taking the permit here, before subscribe is called, means that even a callback that
        // completes at once leaves exactly one permit for fetchChannels to acquire.
        semaphore.acquire();

        return new SCRATCHObservable.Callback <EpgChannelsData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgChannelsData epgChannelsData)
            {
                if (epgChannelsData.hasErrors())
                {
                    errorMessage = "fetch channels operation returned an error";
                    completed(subscriptionToken);
                }
                else if (epgChannelsData.isCancelled())
                {
                    errorMessage = "fetch channels operation has been cancelled";
                    completed(subscriptionToken);
                }
                else
                {
                    allChannels = epgChannelsData.getAllChannels();
                    filteredChannels = epgChannelsData.getFilteredChannels();

                    // A pending update keeps the semaphore held, so fetchChannels waits for the
                    // next update unless the retry budget is spent.
                    if (allChannels.isPending())
                    {
                        remainingRetryCount--;
                        if (remainingRetryCount <= 0)
                        {
                            errorMessage = "cannot fetch channel list: channel list is still pending";
                            completed(subscriptionToken);
                        }
                    }
                    else
                    {
                        completed(subscriptionToken);
                    }
                }
            }

            // Releases the waiting caller and cancels the subscription, so later list updates no
            // longer reach this callback.
            private void completed(SCRATCHObservable.Token subscriptionToken)
            {
                semaphore.release();
                subscriptionToken.cancel();
            }
        };
    }

    public EpgScheduleItem findScheduleItem(EpgChannel channel, Filter<EpgScheduleItem> filter)
    {
        Date now = new Date();

        // The window starts now and spans 24 hours, passed as 1440 minutes.
        SCRATCHOperation <List <EpgScheduleItem>> fetchEpgScheduleItemOperation = channel.createANewFetchEpgScheduleItemOperation(now, (int) TimeUnit.HOURS.toMinutes(24));
        // Zero permits: the acquire below blocks until the finish callback releases once.
        final Semaphore semaphore = new Semaphore(0);
        final SCRATCHCapture <EpgScheduleItem> capturedScheduledItem = new SCRATCHCapture <EpgScheduleItem>();
        fetchEpgScheduleItemOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback <SCRATCHOperationResult <List <EpgScheduleItem>>>()
        {
            @Override public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult <List <EpgScheduleItem>> eventData)
            {
                if (eventData.isExecuted())
                {
                    List <EpgScheduleItem> scheduleItemList = eventData.getSuccessValue();
                    for (EpgScheduleItem scheduleItem : scheduleItemList)
                    {
                        // The first item in list order that passes the filter is captured, and
                        // later matches are ignored.
                        if (filter.passesFilter(scheduleItem))
                        {
                            capturedScheduledItem.set(scheduleItem);
                            semaphore.release();
                            return;
                        }
                    }
                }
                // No match or a failed fetch also ends the wait; null is then returned.
                semaphore.release();
            }
        });

        // Started only after subscribing, so the finish callback is registered before the
        // operation can report.
        fetchEpgScheduleItemOperation.start();


        try
        {
            semaphore.acquire();
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }

        return capturedScheduledItem.get();
    }
}
