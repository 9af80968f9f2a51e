/*
 * Keeps the full EPG channel list for the current session, lookup maps by channel id and by PVR
 * channel id, and a filtered copy, and publishes changes through three observables. A session
 * change clears the data, loads a cached list for the master TV account, then runs the refresh
 * task, which fetches from the network with retries. Every list that arrives, from cache or
 * network, goes through newChannelListReceived, which rebuilds the maps and paired-channel links,
 * notifies all-channel subscribers and then recomputes the filtered list. Fetch errors are pushed
 * to both list observables, and while the list is still pending a retry also makes the next
 * subscriber restart the refresh.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.epg.CurrentlyPlayingEpgScheduleItemOnChannel;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchOperation;
import ca.evtara.fiberemote.core.epg.operation.channels.search.LocalSearchResult;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.utils.UnmodifiablePendingList;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/*
 * FONSE for FilteredEpgChannelService
 * This service filters channels according to the filter set through setChannelsFilter(Filter)
 *
 * It also fetches localChannels from cache, and uses ScheduledTask to fetch real channelslist
 */
public class FonseFilteredEpgChannelService implements FilteredEpgChannelService, SCRATCHObservableImpl.SubscriptionListener
{
    /**
     * Returned by writeReplace, so Java serialization writes this object in place of the service
     * and none of the channel state.
     */
    private final SerializableStandIn<FilteredEpgChannelService> standIn;
    
    /**
     * Built here from the queues and stream store; it supplies the cache fetch operation and
     * stores each successful network result under the TV account id.
     */
    private final LocalEpgChannelsCache localEpgChannelsCache;
    private final FetchEpgChannelsOperation.Factory fetchEpgChannelsOperationFactory;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final NetworkStateService networkStateService;
    /**
     * Created once; refreshChannelList cancels it and executes it again instead of creating a new
     * task.
     */
    private final RefreshAllUserChannelsScheduledTask refreshAllUserChannelsScheduledTask;
    private final StringSanitizer stringSanitizer;
    
    /**
     * Null until setChannelsFilter is called; it is handed unchanged to each FilteredList built
     * over the full list.
     */
    private Filter<EpgChannel> channelFilter;
    /**
     * Written by OnAllChannelListUpdateCallback with the first PVR-type channel of a settled list;
     * clearData does not reset it.
     */
    private EpgChannel pvrChannel;
    
    /**
     * When set, the next subscription will trigger a channel list refresh.
     */
    private boolean refreshChannelListOnNextSubscribe;
    
    /**
     * Both maps are replaced whole, never edited; clearData swaps in empty immutable maps, so
     * lookups return null until a new list arrives.
     */
    private Map<String, EpgChannel> allChannelsByIdMap = new HashMap<String, EpgChannel>();
    private Map<String, EpgChannel> allChannelsByPvrIdMap = new HashMap<String, EpgChannel>();
    
    private PendingList<EpgChannel> allChannelList = new PendingArrayList<EpgChannel> ();
    private PendingList<EpgChannel> filteredChannelList = new PendingArrayList<EpgChannel> ();
    
    /**
     * channelsAndFavoritesCombinedObservable is built on this observable, so filtered-list events
     * also feed the channel/favorites pair.
     */
    private final SCRATCHObservableImpl<EpgChannelsData> onChannelListsUpdated = new SCRATCHObservableImpl<EpgChannelsData>(true);
    private final SCRATCHObservableImpl<EpgAllChannelsData> onAllChannelListUpdated = new SCRATCHObservableImpl<EpgAllChannelsData>(true);
    /**
     * Carries the channel map of the first channel in the latest accepted list.
     */
    private final SCRATCHObservableImpl<String> channelMapUpdated = new SCRATCHObservableImpl<String>(true);
    
    /**
     * Starts non-null, so a later null or real configuration always counts as a change in
     * setSessionConfiguration; null makes the refresh task report an error instead of fetching.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    
    /**
     * Holds the cache fetch still in flight, if any; newChannelListReceived and loadFromCache take
     * it out and cancel it.
     */
    private final AtomicReference<FetchEpgChannelsOperation> fetchFromCacheOperationRef = new AtomicReference<FetchEpgChannelsOperation>();
    private SCRATCHObservable<SCRATCHObservableCombinePair.PairValue<EpgChannelsData, FavoriteChannelCollection>> channelsAndFavoritesCombinedObservable;
    private ParentalControlService parentalControlService;
    private SCRATCHDateProvider dateProvider;
    private SCRATCHAlarmClock alarmClock;
    
    public FonseFilteredEpgChannelService(SerializableStandIn<FilteredEpgChannelService> standIn, FetchEpgChannelsOperation.Factory fetchEpgChannelsOperationFactory, 
                                          SCRATCHOperationQueue operationQueue,
                                          SCRATCHDispatchQueue dispatchQueue,
                                          NetworkStateService networkStateService,
                                          StringSanitizer stringSanitizer,
                                          StreamStore streamStore,
                                          FavoriteService favoriteService,
                                          ParentalControlService parentalControlService,
                                          SCRATCHDateProvider dateProvider,
                                          SCRATCHAlarmClock alarmClock)
    {
        this.standIn = standIn;
        Validate.notNull(fetchEpgChannelsOperationFactory);
        Validate.notNull(operationQueue);
        
        // Subscribed before any notification can be sent, so pvrChannel follows every all-channel
        // event.
        onAllChannelListUpdated.subscribe(new OnAllChannelListUpdateCallback());

        localEpgChannelsCache = new LocalEpgChannelsCache(operationQueue, dispatchQueue, streamStore);
        
        this.fetchEpgChannelsOperationFactory = fetchEpgChannelsOperationFactory;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.networkStateService = networkStateService;
        // Needs networkStateService assigned on the line above.
        registerForNetworkStateChange();
        
        refreshAllUserChannelsScheduledTask = new RefreshAllUserChannelsScheduledTask();
        this.stringSanitizer = stringSanitizer;
        
        // Pairs each filtered-list event with the favorite channel collection from
        // favoriteService.
        this.channelsAndFavoritesCombinedObservable = new SCRATCHObservableCombinePair<EpgChannelsData, FavoriteChannelCollection>(onChannelListsUpdated, favoriteService.favoriteChannelCollection());
        this.parentalControlService = Validate.notNull(parentalControlService);
        this.dateProvider = Validate.notNull(dateProvider);
        this.alarmClock = Validate.notNull(alarmClock);
    
        // After these two calls, every new subscriber to either list observable reaches
        // onSubscribed and so newChannelListSubscriber.
        attachRefreshChannelListOnNextSubscribeHook(this.onChannelListsUpdated);
        attachRefreshChannelListOnNextSubscribeHook(this.onAllChannelListUpdated);
    }

    /**
     * Replaces the instance with a {@link SerializableStandIn} when serialized
     */
    protected Object writeReplace()
    {
        return this.standIn;
    }
    
    /**
     * Registers this service as subscription listener so that a pending channel refresh runs
     * the next time something subscribes to the target observable.
     */
    private <T> void attachRefreshChannelListOnNextSubscribeHook(SCRATCHObservableImpl<T> onListChangedEvent)
    {
        onListChangedEvent.setWeakSubscriptionListener(this);
    }

    @Override
    public SCRATCHObservable<EpgChannelsData> onChannelListUpdated()
    {
        return onChannelListsUpdated;
    }
    
    @Override
    public SCRATCHObservable<SCRATCHObservableCombinePair.PairValue<EpgChannelsData, FavoriteChannelCollection>> onChannelListAndFavoritesUpdated()
    {
        return channelsAndFavoritesCombinedObservable;
    }

    @Override
    public SCRATCHObservable<EpgAllChannelsData> onAllChannelListUpdated()
    {
        return onAllChannelListUpdated;
    }
    
    @Override
    public void setChannelsFilter(Filter<EpgChannel> channelFilter)
    {
        this.channelFilter = channelFilter;
        // Forces an event even when the filtered contents are unchanged, so subscribers see the
        // new filter applied.
        invalidateFilteredChannelList();
    }
    
    @Override
    public EpgChannel getChannelByIdSync(String channelId)
    {
        return getChannelByChannelIdSync(channelId);
    }
    
    private EpgChannel getChannelByChannelIdSync(String channelId)
    {
        // Returns null for an unknown id, and for every id after clearData until a new list
        // arrives.
        return allChannelsByIdMap.get(channelId);
    }
    private EpgChannel getChannelByPvrChannelIdSync(String pvrChannelId)
    {
        return allChannelsByPvrIdMap.get(pvrChannelId);
    }

    @Override
    public void getChannelsByString(final String searchString, final OperationCallback<LocalSearchResult> callback)
    {
        // While the list is pending the search waits for the first error or settled event; on
        // error it searches an empty list, so the callback is still answered.
        if (allChannelList.isPending() == true)
        {
            onAllChannelListUpdated.subscribe(new SCRATCHObservable.Callback<EpgAllChannelsData>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData allChannelsData)
                {
                    if (allChannelsData.hasErrors())
                    {
                        subscriptionToken.cancel();
                        startLocalSearchOperation(Collections.<EpgChannel>emptyList(), searchString, callback);  
                    }
                    else if (allChannelsData.getAllChannels() != null && !allChannelsData.getAllChannels().isPending()) 
                    {
                        subscriptionToken.cancel();
                        startLocalSearchOperation(allChannelsData.getAllChannels(), searchString, callback);
                    }
                }
            });
        }
        else
        {
            // Searches a snapshot taken under the lock, so later list swaps do not change the
            // operation's input.
            startLocalSearchOperation(getAllChannelListCopy(), searchString, callback);
        }
    }
    
    private void startLocalSearchOperation(List<EpgChannel> allChannels, final String searchString, final OperationCallback<LocalSearchResult> callback)
    {
        final LocalSearchOperation operation = new LocalSearchOperation(operationQueue, dispatchQueue, allChannels , searchString, stringSanitizer);
        operation.setCallback(callback);
        operation.start();
    }
   
    @Override
    public EpgChannel getPvrChannel()
    {
        return pvrChannel;
    }

    @Override
    public String getPvrChannelIdForChannelId(String channelId)
    {
        final EpgChannel channel = getChannelByIdSync(channelId);
        return channel != null ? channel.getPvrChannelId() : null;
    }

    @Override
    public String getChannelIdForPvrChannelId(String pvrChannelId)
    {
        final EpgChannel channel = getChannelByPvrChannelIdSync(pvrChannelId);
        return channel != null ? channel.getId() : null; 
    }

    @Override
    public int getPvrChannelNumber()
    {
        // Returns -1 when no PVR-type channel has been seen.
        return pvrChannel != null ? pvrChannel.getChannelNumber() : -1;
    }
    
    private synchronized List<EpgChannel> getAllChannelListCopy()
    {
        return new ArrayList<EpgChannel>(allChannelList);
    }

    @Override
    public ScheduledTask getRefreshChannelsTask()
    {
        return refreshAllUserChannelsScheduledTask;
    }
    
    @Override
    public void tryReloadChannelList()
    {
        refreshChannelList();
    }

    /**
     * Resets maps and both lists, then sends the new empty lists to all-channel subscribers first
     * and filtered-list subscribers second.
     */
    public void clearData()
    {
        EpgAllChannelsDataImpl epgAllChannelsData;
        EpgChannelsDataImpl epgChannelsData;
        
        synchronized (this)
        {
            allChannelsByIdMap = Collections.emptyMap();
            allChannelsByPvrIdMap = Collections.emptyMap();
            allChannelList = new PendingArrayList<EpgChannel>(true);
            filteredChannelList = new PendingArrayList<EpgChannel>(true);
            
            epgAllChannelsData = new EpgAllChannelsDataImpl(allChannelList);
            epgChannelsData = new EpgChannelsDataImpl(filteredChannelList, allChannelList);
        }
        
        onAllChannelListUpdated.notifyEvent(epgAllChannelsData);
        onChannelListsUpdated.notifyEvent(epgChannelsData);
    }
    
    private void newChannelListSubscriber()
    {
        // The flag is cleared before refreshing, so only the first subscriber after a retry starts
        // a new fetch.
        if(refreshChannelListOnNextSubscribe)
        {
            refreshChannelListOnNextSubscribe = false;
            refreshChannelList();
        }
    }
    
    private synchronized void refreshChannelList()
    {
        refreshChannelListOnNextSubscribe = false;
        // Cancelling first drops any run in progress before a new one starts.
        refreshAllUserChannelsScheduledTask.cancel();
        refreshAllUserChannelsScheduledTask.execute();
    }
    
    private void updateFilteredChannelList(boolean forceUpdate)
    {
        EpgChannelsData epgChannelsData = null;
        
        synchronized (this)
        {
            // The filter is applied to the list held right now; a list swapped in later needs
            // another call.
            final FilteredList<EpgChannel> newFilteredChannelList = new FilteredList<EpgChannel>(allChannelList, channelFilter);
            // Notifies when the filtered contents differ, when the stored filtered list is pending
            // but the full list has settled, or when forced; equal settled contents send nothing.
            if (isChannelListContentChanged(newFilteredChannelList, filteredChannelList)
                    || (filteredChannelList.isPending() && !allChannelList.isPending())
                    || forceUpdate)
            {
                // Two separate copies are made, so the list given to subscribers is not the object
                // the service keeps as state.
                filteredChannelList = new PendingArrayList<EpgChannel>(newFilteredChannelList);
                PendingArrayList<EpgChannel> newFilteredPendingChannelList = new PendingArrayList<EpgChannel>(newFilteredChannelList);
                epgChannelsData = new EpgChannelsDataImpl(newFilteredPendingChannelList, allChannelList);
            }
        }
        
        if (epgChannelsData != null)
        {
            onChannelListsUpdated.notifyEvent(epgChannelsData);
        }
    }
    
    private void updateFilteredChannelList()
    {
        updateFilteredChannelList(false);
    }
    
    private boolean isChannelListContentChanged(List<EpgChannel> newList, List<EpgChannel> originalList)
    {
        // Equality is list equality over EpgChannel elements, so same channels in the same order
        // count as unchanged.
        return !SCRATCHObjectUtils.nullSafeObjectEquals(newList, originalList);
    }
        
    private void newChannelListReceived(SCRATCHOperationResult<EpgChannelsData> result)
    {
        // Any arriving list, network or cache, cancels a cache read still running, so that read
        // does not deliver after this list.
        SCRATCHCancelableManager.safeCancel(fetchFromCacheOperationRef.getAndSet(null));

        EpgAllChannelsData epgAllChannelsData = null;
        
        synchronized (this)
        {
            PendingList<EpgChannel> newlyReceivedAllChannelList = result.getSuccessValue().getAllChannels();
            // A list is accepted when the current one is pending, as after clearData, or when its
            // contents differ; an identical settled list is dropped with no notification.
            if (newlyReceivedAllChannelList != null && (allChannelList.isPending() || isChannelListContentChanged(newlyReceivedAllChannelList, allChannelList)))
            {
                // The received list is copied and wrapped read-only, so subscribers and the source
                // cannot change the stored list.
                UnmodifiablePendingList<EpgChannel> newAllChannelList = new UnmodifiablePendingList<EpgChannel>(new PendingArrayList<EpgChannel>(newlyReceivedAllChannelList));
                allChannelsByIdMap = generateChannelsByIdMap(newAllChannelList);
                allChannelsByPvrIdMap = generateChannelsByPvrIdMap(newAllChannelList);
                // Links each channel to its partner through the new id map; a paired id not in the
                // list sets null. This edits channel objects shared with the received result.
                for (EpgChannel channel : newAllChannelList)
                {
                    final EpgChannel pairedChannel = allChannelsByIdMap.get(channel.getPairedChannelId());
                    channel.setPairedChannel(pairedChannel);
                }

                allChannelList = newAllChannelList;
                // notifyEventIfChanged means a channel map equal to the last one sent is not sent
                // again; an empty list leaves it untouched.
                if (allChannelList.size() > 0) {
                    channelMapUpdated.notifyEventIfChanged(allChannelList.get(0).getChannelMap());
                }
            
                epgAllChannelsData = new EpgAllChannelsDataImpl(newAllChannelList);
            }
        }
     
        if (epgAllChannelsData != null)
        {
            // All-channel subscribers are told first, with the maps already rebuilt, then the
            // filtered list is recomputed against the new full list.
            this.onAllChannelListUpdated.notifyEvent(epgAllChannelsData);
            updateFilteredChannelList();
        }
    }
    
    private static Map<String, EpgChannel> generateChannelsByPvrIdMap(UnmodifiablePendingList<EpgChannel> newAllChannelList)
    {
        Map<String, EpgChannel> byIdMap = new HashMap<String, EpgChannel>();
        for (EpgChannel epgChannel : newAllChannelList)
        {
            // A repeated PVR id keeps the last channel; channels whose PVR id is null all share
            // the null key, the last one kept.
            byIdMap.put(epgChannel.getPvrChannelId(), epgChannel);
        }
        return byIdMap;
    }

    private static Map<String, EpgChannel> generateChannelsByIdMap(UnmodifiablePendingList<EpgChannel> newAllChannelList)
    {
        Map<String, EpgChannel> byIdMap = new HashMap<String, EpgChannel>();
        for (EpgChannel epgChannel : newAllChannelList)
        {
            // A repeated channel id keeps the last channel in list order.
            byIdMap.put(epgChannel.getId(), epgChannel);
        }
        return byIdMap;
    }
    
    public void setSessionConfiguration(SessionConfiguration sessionConfiguration)
    {
        boolean needToReload = false;
        
        synchronized (this)
        {
            // Setting an equal configuration does nothing; only a change clears the data.
            if (!SCRATCHObjectUtils.nullSafeObjectEquals(currentSessionConfiguration, sessionConfiguration))
            {
                currentSessionConfiguration = sessionConfiguration;
                clearData();
                // A null configuration only clears; nothing is fetched until a real one arrives.
                needToReload = sessionConfiguration != null ? true : false;
            }
        }

        if (needToReload)
        {
            // The cached list usually shows first; the network result then replaces it if its
            // contents differ, and if it arrives first it cancels the cache read.
            loadFromCache(sessionConfiguration);
            refreshChannelList();    
        }
    }
    
    public void invalidateFilteredChannelList() 
    {
        updateFilteredChannelList(true);
    }
    
    @Override
    public void invalidateAllScheduleItems()
    {
        // With no channels loaded there is nothing to refilter, so no forced event is sent.
        if (!allChannelList.isEmpty())
        {
            invalidateFilteredChannelList();
        }
    }
    
    private class OnAllChannelListUpdateCallback implements SCRATCHObservable.Callback<EpgAllChannelsData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData eventData)
        {
            PendingList<EpgChannel> allChannels = eventData.getAllChannels();
            // Pending and null lists are skipped, so pvrChannel only changes from settled lists.
            if (allChannels != null && allChannels.isPending() == false)
            {
                for (EpgChannel channel : allChannels)
                {
                    if (channel.getType() == ChannelType.PVR)
                    {
                        pvrChannel = channel;
                        break;
                    }
                }
            }
        }
    }
    
    private class RefreshAllUserChannelsScheduledTask extends BaseScheduledTask implements ScheduledTask
    {
        @Override
        protected synchronized void internalExecute(final SCRATCHSubscriptionManager subscriptionManager)
        {
            // Read once so one run uses one configuration even if the field changes while the
            // fetch is being set up.
            final SessionConfiguration sessionConfigurationCopy = currentSessionConfiguration;
            
            if (sessionConfigurationCopy == null)
            {
                // With no session the run ends as ERROR and both observables receive a 500 "No
                // TvAccount" error.
                dispatchTaskNotExecutedBecauseThereIsNoTVAccount();
                notifyListenersFetchChannelError(new SCRATCHOperationResultResponse<EpgChannelsData>(new SCRATCHError(500, "No TvAccount")));
            }
            else
            {
                startFetchEpgChannelsOperation(sessionConfigurationCopy, subscriptionManager);
            }
        }

        private void dispatchTaskNotExecutedBecauseThereIsNoTVAccount()
        {
            dispatchResult(ScheduledTaskResult.Status.ERROR);
        }
        
        private void startFetchEpgChannelsOperation(final SessionConfiguration sessionConfiguration, final SCRATCHSubscriptionManager subscriptionManager)
        {
            // The factory is called for each attempt, so every retry gets a new fetch operation
            // bound to this run's session configuration.
            SCRATCHOperationErrorHandling<EpgChannelsData> newFetchEpgChannelsOperation = new SCRATCHOperationErrorHandling<EpgChannelsData>(new SCRATCHOperationErrorHandling.OperationFactory<EpgChannelsData>()
            {
                @Override
                public SCRATCHOperation<EpgChannelsData> createNewOperation()
                {   
                    return fetchEpgChannelsOperationFactory.createNew(sessionConfiguration);
                }
            }, NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew());
                    
            newFetchEpgChannelsOperation.willRetryForOutcome().subscribe(new SCRATCHObservable.Callback<SCRATCHErrorHandlingStrategy.Outcome>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHErrorHandlingStrategy.Outcome eventData)
                {
                    // report the error to listeners while the operation retries
                    notifyListenersFetchChannelError(new SCRATCHOperationResultResponse<EpgChannelsData>(eventData.getTranslatedErrors()));
                    // If the list is still empty-pending during a retry, the next subscriber will
                    // restart the refresh through newChannelListSubscriber.
                    if(allChannelList.isPending())
                    {
                        refreshChannelListOnNextSubscribe = true;
                    }
                }
            });
            
            // The TV account id is read at start, so the result is saved under the account that
            // was fetched.
            newFetchEpgChannelsOperation.didFinishEvent().subscribe(onFetchChannelsCompleted(this, localEpgChannelsCache, sessionConfiguration.getMasterTvAccount().getTvAccountId()));
            // Added to the task's subscription manager before start, so it is tracked from the
            // first event.
            subscriptionManager.add(newFetchEpgChannelsOperation);
            newFetchEpgChannelsOperation.start();
        }
        
        private SCRATCHObservable.Callback<SCRATCHOperationResult<EpgChannelsData>> onFetchChannelsCompleted(
                final RefreshAllUserChannelsScheduledTask refreshAllUserChannelsScheduledTask, final LocalEpgChannelsCache localEpgChannelsCache,
                final String tvAccountId)
        {
            return new SCRATCHObservable.Callback<SCRATCHOperationResult<EpgChannelsData>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<EpgChannelsData> epgChannels)
                {
                    // A cancelled result without errors reaches notifyListenersFetchChannelError
                    // too, which then sends data built with the true flag rather than errors.
                    if (epgChannels.hasErrors() || epgChannels.isCancelled())
                    {
                        notifyListenersFetchChannelError(epgChannels);
                    
                        refreshAllUserChannelsScheduledTask.dispatchResult(ScheduledTaskResult.Status.ERROR);
                    }
                    else if (epgChannels.isExecuted())
                    {
                        // The list is applied and SUCCESS reported before the result is written to
                        // cache.
                        newChannelListReceived(epgChannels);
                        refreshAllUserChannelsScheduledTask.dispatchResult(ScheduledTaskResult.Status.SUCCESS);
                        localEpgChannelsCache.saveEpgChannelsToCache(tvAccountId, epgChannels);
                    }
                }
            };
        }
    }
    
    @Override
    public SCRATCHObservable<String> onChannelMapUpdated()
    {
        return channelMapUpdated;
    }
    
    private void loadFromCache(SessionConfiguration sessionConfiguration)
    {
        // Drops any earlier cache read before a new one starts.
        SCRATCHCancelableManager.safeCancel(fetchFromCacheOperationRef.getAndSet(null));
        
        if (sessionConfiguration != null)
        {
            final FetchEpgChannelsOperation operation = localEpgChannelsCache.createNewFetchFromCacheOperation(sessionConfiguration.getMasterTvAccount().getTvAccountId());
            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<EpgChannelsData>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<EpgChannelsData> eventData)
                {
                    if (eventData.isExecuted())
                    {
                        newChannelListReceived(eventData);
                    }
                }
            });
            operation.start();
            // Storing with getAndSet and cancelling what it returns also covers another read
            // stored between the first cancel and here.
            SCRATCHCancelableManager.safeCancel(fetchFromCacheOperationRef.getAndSet(operation));
        }
    }

    @Override
    public void onSubscribed(final SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // Runs for every subscription, first or not; the flag alone decides whether a refresh
        // starts.
        newChannelListSubscriber();
    }
    
    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
    }
    
    private void registerForNetworkStateChange()
    {
        networkStateService.onNetworkStateChanged().subscribe(new SCRATCHObservable.Callback<NetworkStateChangeData>()
        {
            
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData)
            {
                // Refilters only after at least one filtered-list event has been sent.
                if (onChannelListsUpdated.getLastResult() != null) {
                    updateFilteredChannelList();
                }
            }
        });
    }

    @Override
    public void prepareForSessionConfigurationChange()
    {
        setSessionConfiguration(null);
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        setSessionConfiguration(sessionConfiguration);
    }
    
    private void notifyListenersFetchChannelError(SCRATCHOperationResult<EpgChannelsData> operationResult)
    {
        // These defaults are sent when the result carries no errors, such as a cancelled fetch.
        EpgAllChannelsDataImpl epgAllChannelsData = new EpgAllChannelsDataImpl(true);
        EpgChannelsDataImpl epgChannelsData = new EpgChannelsDataImpl(true);
        
        // With errors, both events carry them, so ChannelByIdCallback and search callbacks waiting
        // on pending lists stop waiting.
        if (operationResult.hasErrors()) {
            epgAllChannelsData = new EpgAllChannelsDataImpl(operationResult.getErrors());
            epgChannelsData = new EpgChannelsDataImpl(operationResult.getErrors());
        }
        
        onAllChannelListUpdated.notifyEvent(epgAllChannelsData);
        onChannelListsUpdated.notifyEvent(epgChannelsData);
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelById(String channelId)
    {
        // Each call returns a new observable bound to this service and the given id.
        return new EpgChannelForIdObservable(this, channelId);
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> currentlyPlayingScheduleItemForChannelId(String channelId)
    {
        return new CurrentlyPlayingEpgScheduleItemOnChannel(channelId, this, parentalControlService, dateProvider, alarmClock);
    }
}
