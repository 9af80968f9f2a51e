/*
 * Keeps the full and the filtered EPG channel lists for the active TV account and publishes every
 * change through two events, one for all channels and one for the filtered ones.
 * setCurrentTvAccount clears both lists, starts a local cache fetch, then restarts a scheduled
 * task that runs a background fetch operation. Both sources feed newChannelListReceived, which
 * replaces the full list when it is still pending or its content changed, fires the all-channel
 * event and then rebuilds the filtered list through the current filter. Fetch errors and
 * cancellations are sent on both events, and a retry error while no list has arrived yet marks
 * that the next subscriber should trigger a new refresh. The lists and the account are guarded by
 * synchronized blocks on this instance, while event notifications happen outside those blocks
 * except in the account switch.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchOperation;
import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchResult;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.core.operation.errorhandling.ErrorHandlingStrategy;
import ca.evtara.fiberemote.core.operation.errorhandling.RetryOnNetworkConnectivityRestoredErrorHandlingStrategy;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgChannelUpdatedListener;
import ca.evtara.fiberemote.epg.FetchEpgAllChannelsOperationResult;
import ca.evtara.fiberemote.epg.FetchEpgChannelOperationResult;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.utils.UnmodifiablePendingList;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.Validate;

/**
 * Listens to its own all-channel event to track the PVR channel, and listens for new subscribers
 * on both events so a refresh that was put off can run when someone subscribes.
 */
public class FonseFilteredEpgChannelService implements FilteredEpgChannelService, SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult>, SCRATCHObservableImpl.SubscriptionListener
{
    /**
     * Starts as an empty pending list and is swapped for a new list instead of being changed in
     * place; readers receive copies made under the instance lock.
     */
    private PendingList<EpgChannel> allChannelList = new PendingArrayList<EpgChannel>(); /* array of all EpgChannel */
    /**
     * Rebuilt from allChannelList and channelFilter by updateFilteredChannelList, and reset to an
     * empty pending list by clearData.
     */
    private PendingList<EpgChannel> filteredChannelList = new PendingArrayList<EpgChannel>(); /* array of the filtered EpgChannel */

    /**
     * Assigned only through setChannelsFilter, which rebuilds the filtered list right away.
     */
    private Filter<EpgChannel> channelFilter;

    /**
     * First channel of type PVR found in the latest non-pending all-channel event;
     * getPvrChannelNumber returns -1 while it is null.
     */
    private EpgChannel pvrChannel;

    /**
     * Set by errorsOccurredWhileFetchingChannel when a retry fails and no list has arrived yet;
     * newChannelListSubscriber and refreshChannelList clear it.
     */
    private boolean refreshChannelListOnNextSubscribe;

    /**
     * Holds the cache fetch that is still running so a newer cache load or an arriving list can
     * cancel it; getAndSet hands the old operation to exactly one caller.
     */
    private AtomicReference<FetchEpgChannelsOperation> fetchFromCacheOperationRef = new AtomicReference<>();

    /**
     * Represents the active TV account in the application. Can be null if there is no active one, or the application has no authenticated TV account.
     */
    private TvAccount activeTvAccount;

    private final LocalEpgChannelsCache localEpgChannelsCache; /* Local cache of channel data */

    /**
     * Both events accept weak subscription listeners and expose getLastResult, which the
     * network-state listener checks before it rebuilds the filtered list.
     */
    private ScratchEventImpl<FetchEpgChannelsOperationResult> onFilteredChannelListUpdated;
    private ScratchEventImpl<FetchEpgAllChannelsOperationResult> onAllChannelListUpdated;

    private final FetchEpgChannelsOperation.Factory fetchEpgChannelsOperationFactory;
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final FibeTimer.Factory fibeTimerFactory;

    private final NetworkStateService networkStateService;
    private final RefreshAllUserChannelsScheduledTask refreshAllUserChannelsScheduledTask;
    private final StringSanitizer stringSanitizer;

    public FonseFilteredEpgChannelService(FetchEpgChannelsOperation.Factory fetchEpgChannelsOperationFactory, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                          FibeTimer.Factory fibeTimerFactory, NetworkStateService networkStateService, StringSanitizer stringSanitizer, StreamStore streamStore)
    {
        // Only these three arguments are checked; the others are stored unchecked, and
        // networkStateService is dereferenced during construction.
        Validate.notNull(fetchEpgChannelsOperationFactory);
        Validate.notNull(operationQueue);
        Validate.notNull(fibeTimerFactory);

        this.onFilteredChannelListUpdated = new ScratchEventImpl<FetchEpgChannelsOperationResult>(true);
        // Each subscription to either event calls onSubscribed, which may start a refresh that was
        // put off.
        this.attachRefreshChannelListOnNextSubscribeHook(this.onFilteredChannelListUpdated);

        this.onAllChannelListUpdated = new ScratchEventImpl<FetchEpgAllChannelsOperationResult>(true);
        this.attachRefreshChannelListOnNextSubscribeHook(this.onAllChannelListUpdated);

        // Routes every all-channel result to onEvent so pvrChannel follows the latest complete
        // list.
        this.onAllChannelListUpdated.subscribeWeak(this); // attach the channel list updated event
        this.localEpgChannelsCache = new LocalEpgChannelsCache(operationQueue, dispatchQueue, streamStore);

        this.fetchEpgChannelsOperationFactory = fetchEpgChannelsOperationFactory;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.fibeTimerFactory = fibeTimerFactory;

        this.networkStateService = networkStateService;
        // Must come after the assignment above because it reads the networkStateService field; a
        // null service fails here.
        this.registerForNetworkStateChange();

        this.refreshAllUserChannelsScheduledTask = new RefreshAllUserChannelsScheduledTask();
        this.stringSanitizer = stringSanitizer;
    }

    /**
     * Registers this service as the subscription listener of the given event, so it runs the
     * put-off refresh for new subscribers.
     */
    private <T> void attachRefreshChannelListOnNextSubscribeHook(ScratchEventImpl<T> onListChangedEvent)
    {
        onListChangedEvent.setWeakSubscriptionListener(this);
    }

    @Override
    public ScratchEvent<FetchEpgChannelsOperationResult> onChannelListUpdated()
    {
        return this.onFilteredChannelListUpdated;
    }

    @Override
    public ScratchEvent<FetchEpgAllChannelsOperationResult> onAllChannelListUpdated()
    {
        return this.onAllChannelListUpdated;
    }

    /**
     * The filtered event fires only if the rebuilt content differs or the filtered list is still
     * pending while the full list is not.
     */
    @Override
    public void setChannelsFilter(Filter<EpgChannel> channelFilter)
    {
        this.channelFilter = channelFilter;
        this.updateFilteredChannelList(this.getActiveTvAccountId());
    }

    @Override
    public void getChannelById(final String channelId, final EpgChannelUpdatedListener listener)
    {
        // With a null listener nothing is looked up and nothing is called.
        if (listener != null)
        {
            // Searches a copy of the current full list; when the channel is found the listener is
            // called at once on the calling thread.
            EpgChannel channel = getChannelByIdSync(channelId);

            if (channel != null)
                listener.onChannelUpdated(FetchEpgChannelOperationResult.createWithChannel(channel));
            else
            {
                // Waits for the next all-channel event. The listener is called only if that event
                // carries a non-pending list or no list at all, and the channel can still be null
                // if the id is absent.
                this.onAllChannelListUpdated.subscribeOnce(new SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgAllChannelsOperationResult eventData)
                    {
                        // A pending list means channels are still loading, so this event is
                        // skipped, although the subscription was a one-time one.
                        PendingList<EpgChannel> allChannels = eventData.getAllChannels();
                        if (allChannels == null || !allChannels.isPending())
                        {
                            EpgChannel channel = getChannelByIdSync(channelId);
                            listener.onChannelUpdated(FetchEpgChannelOperationResult.createWithChannel(channel));
                        }
                    }
                });
            }
        }
    }

    @Override
    public EpgChannel getChannelByIdSync(String channelId)
    {
       return this.getChannelByChannelIdSync(channelId);
    }

    /**
     * Works on a fresh copy so the scan does not hold the instance lock.
     */
    private EpgChannel getChannelByChannelIdSync(String channelId)
    {
        return this.getChannelByChannelIdSyncInAllChannelListCopy(channelId, this.getAllChannelListCopy());
    }

    /**
     * Linear scan that returns the first channel whose id equals channelId, or null for a null id
     * or no match; for the list [A id "1", B id "2"] and id "2", A is compared first and B is
     * returned.
     */
    private EpgChannel getChannelByChannelIdSyncInAllChannelListCopy(String channelId, List<EpgChannel> allChannelListCopy)
    {
        EpgChannel channel = null;

        if (channelId != null)
        {
            for (EpgChannel channelCandidate : allChannelListCopy)
            {
                if (channelCandidate.getId().equals(channelId))
                {
                    channel = channelCandidate;
                    break;
                }
            }
        }

        return channel;
    }

    /**
     * Same first-match scan as the id lookup but on the PVR channel id, over a copy the caller
     * supplies.
     */
    private EpgChannel getChannelByPvrChannelIdSyncInAllChannelListCopy(String pvrChannelId, List<EpgChannel> allChannelListCopy)
    {
        EpgChannel channel = null;

        if (pvrChannelId != null)
        {
            for (EpgChannel channelCandidate : allChannelListCopy)
            {
                if (channelCandidate.getPvrChannelId().equals(pvrChannelId))
                {
                    channel = channelCandidate;
                    break;
                }
            }
        }

        return channel;
    }

    @Override
    public void getChannelsByString(String searchString, OperationCallback<LocalSearchResult> callback)
    {
        // The search gets its own copy of the full list, so later list swaps do not change the
        // data it searches; the callback runs when the operation finishes.
        LocalSearchOperation operation = new LocalSearchOperation(this.operationQueue, this.dispatchQueue, getAllChannelListCopy(), searchString, stringSanitizer);
        operation.setCallback(callback);
        operation.start();
    }


    /**
     * Returns null when no channel has that id, and also for a null id.
     */
    @Override
    public String getPvrChannelIdForChannelId(String channelId)
    {
        String channelPvrId = null;
        EpgChannel epgChannel = getChannelByIdSync(channelId);
        if (epgChannel != null)
        {
            channelPvrId = epgChannel.getPvrChannelId();
        }
        return channelPvrId;
    }

    @Override
    public int getPvrChannelNumber()
    {
        // -1 means no PVR channel has been seen in a complete list.
        int pvrChannelNumber = -1;
        if (this.pvrChannel != null)
        {
            pvrChannelNumber = this.pvrChannel.getChannelNumber();
        }
        return pvrChannelNumber;
    }

    /**
     * Synchronized so the copy is taken from one list instance while no other method is swapping
     * it.
     */
    @Override
    public synchronized List<EpgChannel> getAllChannelListCopy()
    {
        return new ArrayList<EpgChannel>(this.allChannelList);
    }

    /**
     * Takes the caller's copy so several lookups can share one snapshot without copying again.
     */
    @Override
    public String getChannelIdForPvrChannelIdInAllChannelListCopy(String pvrChannelId, List<EpgChannel> allChannelListCopy)
    {
        String channelId = null;
        EpgChannel epgChannel = getChannelByPvrChannelIdSyncInAllChannelListCopy(pvrChannelId, allChannelListCopy);
        if (epgChannel != null)
        {
            channelId = epgChannel.getId();
        }
        return channelId;
    }

    /**
     * The same task instance that refreshChannelList cancels and runs again, exposed so it can be
     * scheduled.
     */
    public ScheduledTask getRefreshChannelsTask()
    {
        return this.refreshAllUserChannelsScheduledTask;
    }

    @Override
    public void tryReloadChannelList()
    {
        this.refreshChannelList();
    }

    /**
     * Resets both channel lists to empty pending lists and notifies listeners.
     */
    public void clearData()
    {
        FetchEpgAllChannelsOperationResult allChannelListChangedResult;
        FetchEpgChannelsOperationResult filteredChannelListChangedResult;
        // Both results are built inside the lock so each one describes exactly the lists just
        // installed; the events then fire outside it.
        synchronized (this)
        {
            this.allChannelList = new PendingArrayList<EpgChannel>();
            this.filteredChannelList = new PendingArrayList<EpgChannel>();
            allChannelListChangedResult = this.createAllChannelListChangedResult(this.getActiveTvAccountId(), this.allChannelList);
            filteredChannelListChangedResult = this.createFilteredChannelListChangedResult(this.getActiveTvAccountId(), this.filteredChannelList, this.allChannelList);
        }
        this.onAllChannelListUpdated.notifyEvent(allChannelListChangedResult);
        this.onFilteredChannelListUpdated.notifyEvent(filteredChannelListChangedResult);
    }

    /**
     * The flag is cleared before the refresh so a subscription starts at most one put-off refresh.
     */
    private void newChannelListSubscriber()
    {
        if (this.refreshChannelListOnNextSubscribe)
        {
            this.refreshChannelListOnNextSubscribe = false;
            this.refreshChannelList();
        }
    }

    private synchronized void refreshChannelList()
    {
        this.refreshChannelListOnNextSubscribe = false;

        // Cancelling first ends any earlier run before the task runs again; internalExecute
        // requires that no fetch operation is still recorded.
        this.refreshAllUserChannelsScheduledTask.cancel();

        this.refreshAllUserChannelsScheduledTask.execute();
    }

    /**
     * Recomputes the filtered channel list and notifies listeners when it changed.
     */
    private void updateFilteredChannelList(String tvAccountId)
    {
        FetchEpgChannelsOperationResult filteredChannelListChangedResult = null;

        /**
         * - if the filtered content changed -> update the filtered list and send it to the UI
         * - if the filtered list is still pending while the full list is not -> send it to the UI as well
         */
        synchronized (this)
        {
            // Builds the candidate filtered view from the current full list and filter so it can
            // be compared with the stored filtered list.
            FilteredList<EpgChannel> newFilteredChannelList = new FilteredList<EpgChannel>(this.allChannelList, this.channelFilter);

            // Example: the full list has 3 channels and the filter keeps 2 while the stored
            // filtered list is empty and pending, so the content differs and the 2 are published;
            // if both were empty, the second test still publishes once the full list is no longer
            // pending.
            if (this.isChannelListContentChanged(newFilteredChannelList, this.filteredChannelList) ||
                    (this.filteredChannelList.isPending() && !this.allChannelList.isPending()))
            {
                // The stored list and the one sent to listeners are separate copies, so listeners
                // never hold the instance this service keeps.
                this.filteredChannelList = new PendingArrayList<EpgChannel>(newFilteredChannelList);
                PendingArrayList<EpgChannel> newFilteredPendingChannelList =  new PendingArrayList<EpgChannel>(newFilteredChannelList);
                filteredChannelListChangedResult = this.createFilteredChannelListChangedResult(tvAccountId, newFilteredPendingChannelList, this.allChannelList);
            }
        }

        if (filteredChannelListChangedResult != null)
            this.onFilteredChannelListUpdated.notifyEvent(filteredChannelListChangedResult);
    }

    /**
     * Compares through nullSafeObjectEquals, so two null lists count as unchanged and a null
     * against a non-null list counts as changed.
     */
    private boolean isChannelListContentChanged(List<EpgChannel> newList, List<EpgChannel> originalList)
    {
        return !SCRATCHObjectUtils.nullSafeObjectEquals(newList, originalList);
    }

    private void newChannelListReceived(FetchEpgChannelsOperationResult newlyReceivedChannelsOperationResult)
    {
        // Any list arriving cancels the cache fetch still running, so that fetch does not deliver
        // its own list after this one.
        CancelableManager.safeCancel(this.fetchFromCacheOperationRef.getAndSet(null));

        FetchEpgAllChannelsOperationResult allChannelListChangedResult = null;

        synchronized (this)
        {
            PendingList<EpgChannel> newlyReceivedAllChannelList = newlyReceivedChannelsOperationResult.getAllChannels();
            // A null list is ignored; otherwise it is taken when the current list is still
            // pending, even if equal (for example empty after clearData), or when its content
            // differs, so an identical repeat fires no events.
            if (newlyReceivedAllChannelList != null && (this.allChannelList.isPending() || this.isChannelListContentChanged(newlyReceivedAllChannelList, allChannelList)))
            {
                // Stores an unmodifiable copy, so listeners that receive it in the event cannot
                // change the list this service keeps.
                UnmodifiablePendingList<EpgChannel> newAllChannelList = new UnmodifiablePendingList<EpgChannel>(new PendingArrayList<EpgChannel>(newlyReceivedAllChannelList));
                this.allChannelList = newAllChannelList;

                allChannelListChangedResult = this.createAllChannelListChangedResult(newlyReceivedChannelsOperationResult.getTvAccountId(), newAllChannelList);
            }
        }

        if (allChannelListChangedResult != null)
        {
            // The all-channel event fires first, which also updates pvrChannel through onEvent,
            // and only then is the filtered list rebuilt for the same account id.
            this.onAllChannelListUpdated.notifyEvent(allChannelListChangedResult);

            this.updateFilteredChannelList(newlyReceivedChannelsOperationResult.getTvAccountId());
        }
    }

    private FetchEpgChannelsOperationResult createFilteredChannelListChangedResult(String tvAccountId, PendingList<EpgChannel> newFilteredChannelList, PendingList<EpgChannel> newAllChannelList)
    {
        FetchEpgChannelsOperationResult channelsOperationResult = FetchEpgChannelsOperationResult.factory.createWithChannels(tvAccountId, newFilteredChannelList, newAllChannelList);
        return channelsOperationResult;
    }

    private FetchEpgAllChannelsOperationResult createAllChannelListChangedResult(String activeTvAccountId, PendingList<EpgChannel> newAllChannelList)
    {
        FetchEpgAllChannelsOperationResult allChannelsOperationResult = FetchEpgAllChannelsOperationResult.factory.createWithAllChannels(activeTvAccountId, newAllChannelList);
        return allChannelsOperationResult;
    }

    public void setCurrentTvAccount(TvAccount tvAccount)
    {
        // The account is set and the lists cleared under one lock, so the clear events already
        // carry the new account id; clearData fires them while this lock is held.
        synchronized (this)
        {
            this.activeTvAccount = tvAccount;
            this.clearData();
        }

        // Cache data loads first as a quick source; the network refresh then replaces it and
        // cancels the cache fetch if it is still running. A null account skips the cache and makes
        // the task report ERROR.
        this.loadFromCache(tvAccount);
        this.refreshChannelList();
    }

    private void loadFromCache(TvAccount tvAccount)
    {
        // Any cache fetch from a previous account is cancelled before a new one starts, including
        // when the new account is null.
        CancelableManager.safeCancel(this.fetchFromCacheOperationRef.getAndSet(null));

        if (tvAccount != null)
        {
            final FetchEpgChannelsOperation newFetchFromCacheOperation = this.localEpgChannelsCache.createNewFetchFromCacheOperation(tvAccount.getId());

            // Subscribes before start so the finish event cannot be missed.
            newFetchFromCacheOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FetchEpgChannelsOperationResult>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgChannelsOperationResult operationResult)
                {
                    // only notify when the cache fetch was actually executed
                    if (operationResult.isExecuted()) FonseFilteredEpgChannelService.this.newChannelListReceived(operationResult);
                }
            });

            newFetchFromCacheOperation.start();

            // The new operation is stored for later cancelling; whatever it replaces, normally
            // null after the earlier getAndSet, is cancelled.
            CancelableManager.safeCancel(this.fetchFromCacheOperationRef.getAndSet(newFetchFromCacheOperation));
        }
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // Called for every new subscription to either event, so a put-off refresh runs when a
        // subscriber arrives.
        this.newChannelListSubscriber();
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
        // nothing
    }

    /**
     * Runs one fetch of the full channel list for the active account and reports SUCCESS or ERROR
     * to the scheduler framework.
     */
    private class RefreshAllUserChannelsScheduledTask extends BaseScheduledTask implements ScheduledTask
    {
        /**
         * Non-null only while a fetch is running; cleared when it finishes or is cancelled.
         */
        private FetchEpgChannelsOperation currentFetchEpgChannelsOperation;

        @Override
        synchronized protected void internalExecute()
        {
            // Throws if a fetch is still recorded, so each run needs the previous fetch to have
            // finished or been cancelled first.
            Validate.isTrue(this.currentFetchEpgChannelsOperation == null);
            // Reads the account once so the null check and getId use the same value even if the
            // account changes meanwhile.
            TvAccount activeTvAccountCopy = FonseFilteredEpgChannelService.this.activeTvAccount;
            if (activeTvAccountCopy == null)
            {
                // With no account no fetch starts and the run ends at once with ERROR.
                this.dispatchTaskNotExecutedBecauseThereIsNoTVAccount();
            }
            else
            {
                this.startFetchEpgChannelsOperation(activeTvAccountCopy.getId());
            }
        }

        private void dispatchTaskNotExecutedBecauseThereIsNoTVAccount()
        {
            this.dispatchResult(ScheduledTaskResult.Status.ERROR);
        }

        private void startFetchEpgChannelsOperation(String tvAccountId)
        {
            this.currentFetchEpgChannelsOperation = FonseFilteredEpgChannelService.this.fetchEpgChannelsOperationFactory.createNew(tvAccountId);
            this.currentFetchEpgChannelsOperation.setPriority(SCRATCHQueueTask.Priority.BACKGROUND); // low priority

            // The callback keeps the account id used at start, so the cache save goes to that
            // account even if the active account changes meanwhile.
            this.currentFetchEpgChannelsOperation.setCallback(onFetchChannelsCompleted(this, tvAccountId));
            this.currentFetchEpgChannelsOperation.setDispatchQueue(FonseFilteredEpgChannelService.this.dispatchQueue);

            // On failure the strategy retries when network connectivity comes back, and each retry
            // with errors is reported through errorsOccurredWhileFetchingChannel on
            // SynchronousQueue.getInstance().
            ErrorHandlingStrategy errorHandlingStrategy = new RetryOnNetworkConnectivityRestoredErrorHandlingStrategy(FonseFilteredEpgChannelService.this.fibeTimerFactory, FonseFilteredEpgChannelService.this.networkStateService);
            errorHandlingStrategy.registerRetryListener(new ErrorHandlingStrategy.RetryListener()
            {
                @Override
                public void onRetryFromErrors(List<ca.evtara.fiberemote.core.epg.entity.Error> errors)
                {
                    FonseFilteredEpgChannelService.this.errorsOccurredWhileFetchingChannel(errors);
                }
            }, SynchronousQueue.getInstance());
            this.currentFetchEpgChannelsOperation.setErrorHandlingStrategy(errorHandlingStrategy);

            this.currentFetchEpgChannelsOperation.start();
        }

        /**
         * The callback is removed under the lock so a cancelled fetch does not report a result;
         * cancel is called outside the lock.
         */
        @Override
        public void cancelStartedTask()
        {
            FetchEpgChannelsOperation currentFetchEpgChannelsOperationCopy = null;
            synchronized (this)
            {
                if (this.currentFetchEpgChannelsOperation != null)
                {
                    currentFetchEpgChannelsOperationCopy = this.currentFetchEpgChannelsOperation;
                    currentFetchEpgChannelsOperationCopy.removeCallback();
                    this.currentFetchEpgChannelsOperation = null;
                }
            }
            if (currentFetchEpgChannelsOperationCopy != null)
                currentFetchEpgChannelsOperationCopy.cancel();
        }

        /**
         * parent is the same task as RefreshAllUserChannelsScheduledTask.this and receives the
         * dispatched result.
         */
        private FetchEpgChannelsOperationCallback onFetchChannelsCompleted(final RefreshAllUserChannelsScheduledTask parent, final String tvAccountId)
        {
            return new FetchEpgChannelsOperationCallback()
            {
                @Override
                public void didFinish(FetchEpgChannelsOperationResult operationResult)
                {
                    // Cleared first so the next internalExecute passes its check whatever the
                    // outcome.
                    RefreshAllUserChannelsScheduledTask.this.currentFetchEpgChannelsOperation = null;

                    // Errors or cancellation send error results on both events and report ERROR;
                    // an executed result is applied and reports SUCCESS; any other result reports
                    // nothing.
                    if (operationResult.hasErrors() || operationResult.isCancelled())
                    {
                        FonseFilteredEpgChannelService.this.notifyListenersFetchChannelError(operationResult);
                        parent.dispatchResult(ScheduledTaskResult.Status.ERROR);
                    }
                    else if (operationResult.isExecuted())
                    {
                        FonseFilteredEpgChannelService.this.newChannelListReceived(operationResult);
                        parent.dispatchResult(ScheduledTaskResult.Status.SUCCESS);
                        // The cache is written only after the list has been applied and SUCCESS
                        // reported, and only for successful fetches.
                        FonseFilteredEpgChannelService.this.localEpgChannelsCache.saveEpgChannelsToCache(tvAccountId, operationResult);
                    }
                }
            };
        }
    }

    /**
     * Called on each retry that still carries errors; listeners get the errors, and if no list has
     * arrived yet the next subscriber will trigger a new refresh.
     */
    private void errorsOccurredWhileFetchingChannel(List<ca.evtara.fiberemote.core.epg.entity.Error> errors)
    {
        FetchEpgChannelsOperationResult operationResult = FetchEpgChannelsOperationResult.factory.createWithErrors(errors);
        this.notifyListenersFetchChannelError(operationResult);

        if (this.allChannelList.isPending())
        {
            this.refreshChannelListOnNextSubscribe = true; // so the next subscriber will refresh the list
        }

    }

    private void notifyListenersFetchChannelError(FetchEpgChannelsOperationResult operationResult)
    {
        FetchEpgAllChannelsOperationResult allChannelsOperationResult;
        FetchEpgChannelsOperationResult filteredChannelsListOperationResult;
        // An operation without errors reaches this method only when cancelled, so that case sends
        // cancelled results instead of error results.
        if (operationResult.hasErrors())
        {
            allChannelsOperationResult = FetchEpgAllChannelsOperationResult.factory.createWithErrors(operationResult.getErrors());
            filteredChannelsListOperationResult = FetchEpgChannelsOperationResult.factory.createWithErrors(operationResult.getErrors());
        }
        else
        {
            allChannelsOperationResult = FetchEpgAllChannelsOperationResult.factory.createCancelled();
            filteredChannelsListOperationResult = FetchEpgChannelsOperationResult.factory.createCancelled();
        }
        this.onAllChannelListUpdated.notifyEvent(allChannelsOperationResult);
        this.onFilteredChannelListUpdated.notifyEvent(filteredChannelsListOperationResult);
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgAllChannelsOperationResult eventData)
    {
        PendingList<EpgChannel> allChannels = eventData.getAllChannels();
        // Null or pending lists are skipped, and if no PVR channel is found pvrChannel keeps its
        // previous value.
        if (allChannels != null && !allChannels.isPending())
        {
            for (EpgChannel epgChannel : allChannels)
            {
                if (epgChannel.getType() == ChannelType.PVR)
                {
                    this.pvrChannel = epgChannel;
                    break;
                }
            }
        }
    }


    private void registerForNetworkStateChange()
    {
        this.networkStateService.subscribeForNetWorkStateChange(new NetworkStateService.NetworkStateChangeListener()
        {
            @Override
            public void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState)
            {
                // Rebuilds only after the filtered event has published at least one result; the
                // rebuild still fires only when the content or pending state calls for it.
                if (FonseFilteredEpgChannelService.this.onFilteredChannelListUpdated.getLastResult() != null)
                    FonseFilteredEpgChannelService.this.updateFilteredChannelList(FonseFilteredEpgChannelService.this.getActiveTvAccountId());
            }
        });
    }

    private String getActiveTvAccountId()
    {
        TvAccount tvAccountCopy = activeTvAccount;
        // Returns the literal "NULL" when there is no account, so result factories always receive
        // a non-null id.
        return tvAccountCopy == null ? "NULL" : tvAccountCopy.getId();
    }
}
