/*
 * Drives the EPG screen: it turns the service's channel list into view data, keeps the latest
 * filtered list in the cache under "scheduleRequest", and builds per-channel schedule operations
 * whose results are wrapped for the grid. fetchChannels sets the listener, registers for
 * schedule-state changes and subscribes to channel-list updates, which are delivered on the
 * dispatch queue. Detaching cancels that subscription and unregisters the schedule-state and retry
 * listeners. Callbacks from asynchronous results are checked against isAttached. On a refresh, the
 * saved first-visible index and the previously cached list are used to suggest which channel to
 * keep in view.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.app.cache.CacheService;
import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelsScheduleItemStateChangeListener;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.impl.EpgScheduleItemViewIconsImpl;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.ui.ChannelListRefreshHelper;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.epg.viewdata.ChannelViewData;
import ca.evtara.fiberemote.epg.viewdata.EpgChannelViewData;
import ca.evtara.fiberemote.epg.viewdata.EpgScheduleItemViewData;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EpgController extends BaseControllerImpl implements ChannelsScheduleItemStateChangeListener
{
    private final EpgService epgService;
    private final CacheService cacheService;
    private final DateProvider dateProvider;
    private PvrService pvrService;
    private final WatchOnService watchOnService;
    private final NetworkStateService networkStateService;
    private final ArtworkService artworkService;
    private CardService cardService;
    private FavoriteService favoriteService;
    private final WatchableDeviceService watchableDeviceService;
    private final SCRATCHDispatchQueue dispatchQueue;
    private FetchChannelsListener fetchChannelsListener;
    private EpgNetworkStateListener epgNetworkStateListener;
    private FetchSchedulesErrorsListener scheduleListener;
    /**
     * Index in the cached channel list of the first visible row. The value -1 means unknown, and
     * then no scroll suggestion is made on refresh.
     */
    private int currentVisibleChannel = -1;
    /**
     * Date the user chose in the EPG. Null means follow the current time, as getEPGCurrentDate
     * does.
     */
    private Date currentEpgDate;
    /**
     * Token for the channel-list subscription made in fetchChannels. It is cancelled on each new
     * fetch and on detach.
     */
    private SCRATCHCancelable subscriptionTokenOnChannelListUpdated;
    private EpgScheduleItemViewInfoProvider epgScheduleItemViewInfoProvider;

    // ------------------------------------------------------------------------
    // Constructor of Epg  Controller
    // ------------------------------------------------------------------------
    public EpgController(final EpgService epgService, final CacheService cacheService, final DateProvider dateProvider, final PvrService pvrService, final WatchOnService watchOnService, final NetworkStateService networkStateService, final ArtworkService artworkService, CardService cardService, FavoriteService favoriteService, WatchableDeviceService watchableDeviceService, SCRATCHDispatchQueue dispatchQueue, EpgScheduleItemViewInfoProvider epgScheduleItemViewInfoProvider)
    {
        this.epgService = epgService;
        this.cacheService = cacheService;
        this.dateProvider = dateProvider;
        this.pvrService = pvrService;
        this.watchOnService = watchOnService;
        this.networkStateService = networkStateService;
        this.artworkService = artworkService;
        this.cardService = cardService;
        this.favoriteService = favoriteService;
        this.watchableDeviceService = watchableDeviceService;
        this.dispatchQueue = dispatchQueue;
        this.epgScheduleItemViewInfoProvider = epgScheduleItemViewInfoProvider;
        // One strategy instance is shared by every schedule operation this controller creates, so
        // a single retry listener covers all of them.
        this.errorHandlingStrategy = NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew();
        this.errorHandlingRetryListener = new SCRATCHErrorHandlingStrategy.RetryListener()
        {
            @Override
            public void onRetryFromErrors(List<SCRATCHOperationError> errors)
            {
                // Retries are reported to the schedule listener only while attached, so a detached
                // screen gets no error callbacks.
                if (isAttached() && scheduleListener != null)
                {
                    scheduleListener.onScheduleFetchError();
                }
            }
        };
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        epgService.updateStartDate();

        // Network changes are forwarded only while a listener is set. The subscription goes into
        // the attach-scoped manager rather than a field.
        subscriptionManager.add(networkStateService.onNetworkStateChanged().subscribe(new SCRATCHObservable.Callback<NetworkStateChangeData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData eventData)
            {
                if (epgNetworkStateListener != null)
                {
                    epgNetworkStateListener.onConnectivityChanged(eventData.getNewNetworkState());
                }
            }
        }));
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
        // Cancelling here stops channel-list updates from reaching the fetch listener after
        // detach. Nulling the token lets a later fetchChannels start from scratch.
        SCRATCHCancelableManager.safeCancel(subscriptionTokenOnChannelListUpdated);
        subscriptionTokenOnChannelListUpdated = null;
        epgService.unSubscribeChannelsScheduleItemsStateChange(this);
        // Pairs with the registration made in each getLoadScheduleItemsForChannelOperation call.
        errorHandlingStrategy.unregisterRetryListener(errorHandlingRetryListener);
    }

    // ------------------------------------------------------------------------
    // --- Public Methods
    // ------------------------------------------------------------------------
    public void fetchChannels(FetchChannelsListener fetchChannelsListener)
    {
        // Replaces any previous listener, so later channel and state callbacks go only to this
        // one.
        this.fetchChannelsListener = fetchChannelsListener;

        // The controller is unsubscribed and then subscribed again, so a repeated call
        // re-registers it instead of adding it a second time.
        epgService.unSubscribeChannelsScheduleItemsStateChange(this);
        epgService.subscribeChannelsScheduleItemsStateChange(this);
        // The old update subscription is cancelled before the new one is made, so only one
        // channel-list callback is live. Its events arrive on dispatchQueue.
        SCRATCHCancelableManager.safeCancel(subscriptionTokenOnChannelListUpdated);
        subscriptionTokenOnChannelListUpdated = epgService.onChannelListUpdated().subscribe(onChannelListUpdated(), this.dispatchQueue);
    }

    /**
     * Returns the channels kept in the cache, or null when none are cached or the controller is detached.
     */
    @SuppressWarnings("unchecked")
    private List<EpgChannel> getCachedChannels()
    {
        List<EpgChannel> cachedChannels = null;
        // The same key is written by the channel-list callback, which stores each new filtered
        // list under it.
        if (cacheService.contains("scheduleRequest"))
        {
            if (isAttached())
            {
                cachedChannels = (List<EpgChannel>) cacheService.get("scheduleRequest");
            }
        }
        return cachedChannels;
    }

    private PendingList<ChannelViewData> wrapChannelsInViewData(List<EpgChannel> channels)
    {
        // A null input yields an empty pending list rather than null.
        PendingList<ChannelViewData> channelViewDatas = new PendingArrayList<>();
        if (channels != null)
        {
            for (EpgChannel epgChannel : channels)
            {
                channelViewDatas.add(new EpgChannelViewData(this, epgChannel, watchOnService, watchableDeviceService, artworkService, favoriteService));
            }
        }
        return channelViewDatas;
    }

    public SCRATCHOperation<List<EpgScheduleItem>> getLoadScheduleItemsForChannelOperation(final EpgChannel epgChannel, final Date startTime, final int minutesToLoad, final ChannelViewData.ScheduleItemLoadCallBack callBack)
    {
        SCRATCHOperation<List<EpgScheduleItem>> operation = epgChannel.createANewFetchEpgScheduleItemOperation(startTime, minutesToLoad);

        // The retry listener is registered on every call and removed only in doDetach. Retry
        // notices are delivered on dispatchQueue.
        errorHandlingStrategy.registerRetryListener(errorHandlingRetryListener, dispatchQueue);
        operation.setErrorHandlingStrategy(errorHandlingStrategy);
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> eventData)
            {
                // Results arriving after detach are dropped without a callback. Errors are checked
                // before cancellation. A successful result is wrapped with the channel's data and
                // passed back with the requested start and length, so the caller can place it.
                if (isAttached())
                {
                    if (eventData.hasErrors())
                    {
                        callBack.didFinishWithErrors(eventData.getErrors());
                    }
                    else if (!eventData.isCancelled())
                    {
                        callBack.didFinish(wrapScheduleItems(eventData.getSuccessValue(), epgChannel), startTime, minutesToLoad, eventData.getErrors());
                    }
                    else
                    {
                        callBack.didFinishCancelled();
                    }
                }
            }
        });
        return operation;
    }

    public boolean isCurrentActiveDeviceIsHandheld()
    {
        // Compares only the reported type of the active device, which must be set when this is
        // called.
        return watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo().getType() == WatchableDeviceType.HANDHELD;
    }

    private List<ScheduleItemViewData> wrapScheduleItems(List<EpgScheduleItem> scheduleItems, EpgChannel epgChannel)
    {
        ArrayList<ScheduleItemViewData> scheduleItemViewDatas = new ArrayList<ScheduleItemViewData>();
        if (scheduleItems != null)
        {
            for (EpgScheduleItem epgScheduleItem : scheduleItems)
            {
                EpgScheduleItemViewIconsImpl epgScheduleItemViewIcons = new EpgScheduleItemViewIconsImpl(epgScheduleItem, epgChannel, epgScheduleItemViewInfoProvider);
                // Every item gets the end of the available data window from getEndDate, plus the
                // channel's playability, id, number and display number, so each view data carries
                // its channel context.
                EpgScheduleItemViewData epgScheduleItemViewData = new EpgScheduleItemViewData(dateProvider, epgScheduleItem, getEndDate(), pvrService, cardService, epgScheduleItemViewIcons);
                epgScheduleItemViewData.setIsPlayable(epgChannel.isPlayable());
                epgScheduleItemViewData.setChannelId(epgChannel.getId());
                epgScheduleItemViewData.setChannelNumber(epgChannel.getChannelNumber());
                epgScheduleItemViewData.setChannelDisplayNumber(epgChannel.getDisplayNumber());
                scheduleItemViewDatas.add(epgScheduleItemViewData);
            }
        }
        return scheduleItemViewDatas;
    }

    public Date getNow()
    {
        return dateProvider.now();
    }

    public Date getStartDate()
    {
        return epgService.getAvailableDataStartDate();
    }

    public long getMinutesOfDataAvailable()
    {
        return epgService.getAvailableDataDurationInMinutes();
    }

    public Date getEndDate()
    {
        // Example: a start of 06:00 with 1440 minutes available gives 06:00 the next day.
        return DateUtils.addMinutes(getStartDate(), getMinutesOfDataAvailable());
    }

    public Date getEPGCurrentDate()
    {
        // Falls back to the current time until a date is set with setCurrentEPGDate. Setting null
        // goes back to following the current time.
        return currentEpgDate == null ? getNow() : currentEpgDate;
    }

    public void setCurrentEPGDate(final Date currentDate)
    {
        this.currentEpgDate = currentDate;
    }

    public void setFirstVisibleChannelIndex(final int firstVisibleChannelPosition)
    {
        // Read on the next channel-list update to choose the channel to keep in view.
        this.currentVisibleChannel = firstVisibleChannelPosition;
    }

    private SCRATCHObservable.Callback<EpgChannelsData> onChannelListUpdated()
    {
        return new SCRATCHObservable.Callback<EpgChannelsData>()
        {
            @Override
            public void onEvent(final SCRATCHObservable.Token subscriptionToken, final EpgChannelsData epgChannelsData)
            {
                // An error result only notifies the listener, and a cancelled result is ignored.
                // Any other result replaces the cached list.
                if (epgChannelsData.hasErrors())
                {
                    if (isAttached() && fetchChannelsListener != null)
                    {
                        fetchChannelsListener.onChannelsFetchError();
                    }
                }
                else if (!epgChannelsData.isCancelled())
                {

                    PendingList<EpgChannel> newChannels = epgChannelsData.getFilteredChannels();

                    // The current channels are taken from the cache
                    List<EpgChannel> currentChannels = getCachedChannels();
                    int newChannelPositionToSuggest = -1;

                    // A suggestion is made only when an old list exists and the saved index falls
                    // inside it. For example, index 5 with 3 old channels gives no suggestion, and
                    // the position stays -1.
                    if (currentChannels != null && currentVisibleChannel >= 0 && currentVisibleChannel < currentChannels.size())
                    {
                        ChannelListRefreshHelper channelListRefreshHelper = new ChannelListRefreshHelper();
                        // The helper gets the new list, the old list and the channel that was
                        // first visible. A negative result is treated as no suggestion.
                        newChannelPositionToSuggest = channelListRefreshHelper.getNewChannelIndexForNewFilteredChannelList(newChannels, currentChannels, Collections.singletonList(currentChannels.get(currentVisibleChannel)));
                    }

                    // The cache is written only after the old list was read above. Otherwise the
                    // comparison would set the new list against itself.
                    cacheService.put("scheduleRequest", newChannels);

                    if (isAttached() && fetchChannelsListener != null)
                    {
                        // A pending list is reported as empty, with no suggestion and a false
                        // filtered-out flag.
                        if (!newChannels.isPending())
                        {
                            PendingList<ChannelViewData> wrappedChannels = wrapChannelsInViewData(newChannels);
                            wrappedChannels.setIsPending(newChannels.isPending());

                            // True only when the service has channels but the filter removed all
                            // of them, for example 40 channels with 0 left after filtering. An
                            // empty unfiltered list gives false.
                            boolean allChannelsAreFilteredOut = epgChannelsData.getAllChannels().size() > 0 && epgChannelsData.getFilteredChannels().size() == 0;
                            // The suggested index is valid for wrappedChannels because wrapping
                            // keeps the order and size of newChannels.
                            fetchChannelsListener.onChannelsFetched(wrappedChannels, newChannelPositionToSuggest >= 0 ? wrappedChannels.get(newChannelPositionToSuggest) : null, allChannelsAreFilteredOut);
                        }
                        else
                        {
                            PendingList<ChannelViewData> wrappedChannels = new PendingArrayList<>();
                            fetchChannelsListener.onChannelsFetched(wrappedChannels, null, false);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onChannelScheduleItemStateChange(Map<Integer, List<Date>> channels)
    {
        // Schedule-state events registered in fetchChannels are passed unchanged to the current
        // fetch listener.
        fetchChannelsListener.onChannelStateChange(channels);
    }

    @Override
    public void onAllChannelScheduleItemStateChange()
    {
        fetchChannelsListener.onAllChannelStateChange();
    }

    // Request to service in order to update channel data we have
    public void refreshChannelList()
    {
        epgService.refreshChannelList();
    }

    public void addFavoriteChannel(ChannelViewData channelViewData)
    {
        // The favorite service stores the view data's underlying channel.
        favoriteService.addFavoriteChannel(channelViewData.getEpgChannel());
    }


    public void removeFavoriteChannel(ChannelViewData channelViewData)
    {
        favoriteService.removeFavoriteChannel(channelViewData.getEpgChannel());
    }

    public int getPrimeTimeHour()
    {
        return epgService.getPrimeTimeHour();
    }

    private SCRATCHErrorHandlingStrategy.RetryListener errorHandlingRetryListener;

    private final SCRATCHRetryAfterDelayWithConnectivityErrorHandlingStrategy errorHandlingStrategy;

    public void setNetworkStateListener(EpgNetworkStateListener epgNetworkStateListener)
    {
        this.epgNetworkStateListener = epgNetworkStateListener;
        // The current state is pushed at once, so a new listener does not wait for the next
        // change. Passing null only clears the listener.
        if (this.epgNetworkStateListener != null)
        {
            this.epgNetworkStateListener.onConnectivityChanged(networkStateService.getCurrentNetworkState());
        }
    }

    /**
     * Told when the shared retry strategy retries schedule fetches after errors.
     */
    public interface FetchSchedulesErrorsListener
    {
        void onScheduleFetchError();
    }

    /**
     * Receives channel-list results and schedule-state changes. It is set through fetchChannels.
     */
    public interface FetchChannelsListener
    {
        /**
         * viewDataForNewPosition is the channel to bring into view, or null. The flag marks a list
         * that filtering emptied.
         */
        public void onChannelsFetched(PendingList<ChannelViewData> channels, ChannelViewData viewDataForNewPosition, boolean allChannelsAreFilteredOut);

        public void onChannelStateChange(Map<Integer, List<Date>> channels);

        public void onChannelsFetchError();

        void onAllChannelStateChange();
    }

    public void setScheduleFetchErrorListener(FetchSchedulesErrorsListener scheduleListener)
    {
        this.scheduleListener = scheduleListener;
    }

    public EpgChannel getChannel(int channelNumber)
    {
        // Linear search over the cached list that returns the first channel with that number. It
        // returns null when nothing is cached, when the controller is detached, or when no channel
        // matches.
        EpgChannel epgChannel = null;
        List<EpgChannel> channels = getCachedChannels();

        if (channels != null)
        {
            for (EpgChannel channel : channels)
            {
                if (channel.getChannelNumber() == channelNumber)
                {
                    epgChannel = channel;
                    break;
                }
            }
        }

        return epgChannel;
    }

}
