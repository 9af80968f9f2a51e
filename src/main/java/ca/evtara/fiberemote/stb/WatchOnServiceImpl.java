/*
 * Follows what the active set-top box is playing, turns it into a PlaybackState for registered
 * listeners, and forwards remote-control commands (channel up/down, seek, play/pause, power,
 * tuning) to the active device's STB and tuning services. Channel lists come from the filtered EPG
 * channel service, tuned channel numbers from the tuning service, and playback changes from STB
 * events, and any of these can lead to generateNewState. generateNewState cancels earlier
 * in-flight work, then fetches a schedule item, a program detail or a VOD asset according to the
 * channel type before the STB service builds the state. Listeners and analytics hear of a new
 * state only when didWatchedShowChange reports another show. After each built state, a one-second
 * program-time timer and a five-second refresh timer keep it fresh, and live channels also get a
 * task timed to the end of the current program. Switching the active device moves every device
 * subscription to the new device and builds the state again.
 */
package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperationResult;
import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.TaskScheduler;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperationResult;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperation;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.stb.state.EmptyPlaybackInfo;
import ca.evtara.fiberemote.stb.state.EmptyPlaybackStateImpl;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.stb.state.PvrPlaybackStateImpl;
import ca.evtara.fiberemote.toast.Toaster;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Serves as the watch-on service and also as the device-change listener, which the constructor
 * registers with the watchable device service so onActiveWatchableDeviceChanged can move
 * subscriptions.
 */
public class WatchOnServiceImpl implements WatchOnService, WatchableDeviceService.WatchableDeviceListener
{
    /**
     * Holds only the channel-list subscription, kept apart from cancelableManager so that
     * cancelAllPreviousStateGeneration, which empties cancelableManager on every new state, never
     * drops it.
     */
    private final CancelableManager allEpgChannelsListUpdateCancelableManager = new CancelableManager();
    private final SCRATCHRegisteredListeners<TunedChannelUpdatedListener> tunedChannelUpdatedListeners = new SCRATCHRegisteredListeners<TunedChannelUpdatedListener>();
    private final SCRATCHRegisteredListeners<StateChangedListener> stateChangedListeners = new SCRATCHRegisteredListeners<StateChangedListener>();
    /**
     * Holds the fetch operations and subscription tokens of the state being built; emptied at the
     * start of each generateNewState so that callbacks for an older channel can no longer arrive.
     */
    private final CancelableManager cancelableManager = new CancelableManager();
    private final FetchProgramDetailOperation.Factory fetchProgramDetailOperationFactory;
    private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;
    private final ParentalControlBundle parentalControlBundle;
    private final ParentalControlService parentalControlService;
    private final DateProvider dateProvider;
    private final WatchableDeviceService watchableDeviceService;
    private final TaskScheduler taskScheduler;
    private final DateFormatter dateFormatter;
    /**
     * currentChannel and the three fields below hold the inputs of the latest state generation,
     * which the notifyStateFor methods read when they ask the STB service for a PlaybackState.
     */
    private EpgChannel currentChannel;
    private EpgScheduleItem currentScheduleItem;
    private ProgramDetail currentProgramDetail;
    private VodAsset currentVodAsset;
    private FetchProgramDetailOperation fetchProgramDetailOperation;
    private FetchVodAssetOperation fetchVodAssetItemOperation;
    /**
     * Both numbers are set together by the tuned-channel listener; currentChannelNumber is kept
     * for logging, empty states and new subscribers, while pendingChannelNumber is cleared once a
     * final channel list has been searched for it.
     */
    private Integer currentChannelNumber;
    private Integer pendingChannelNumber;
    private PlaybackState currentPlaybackState;
    /**
     * filteredChannels gives the order used for channel up/down and the lookup for
     * previousChannel; allChannels is the full list used to find a channel by number.
     */
    private PendingList<EpgChannel> filteredChannels;
    private PendingList<EpgChannel> allChannels;
    private RefreshEpgScheduleItemTask refreshEpgScheduleItemTask;
    /**
     * refreshTimer is the single-shot five-second refresh from postRefresh; programTimeTimer is
     * the one-second program-time tick that re-arms itself.
     */
    private FibeTimer refreshTimer;
    private FibeTimer programTimeTimer;
    private WatchableDevice currentWatchableDevice;
    /**
     * previousChannelNumber starts with what the tuning service reports; previousChannel stays
     * null until a channel list arrives that contains that number, or until a real channel change
     * sets it.
     */
    private int previousChannelNumber;
    private EpgChannel previousChannel;
    private final NetworkStateService networkStateService;
    private final WatchOnTunedChannelUpdatedListener tunedChannelUpdatedListener;
    private final StbEventListener stbEventListener;

    public WatchOnServiceImpl(FilteredEpgChannelService epgService,
                              DateProvider dateProvider,
                              WatchableDeviceService watchableDeviceService,
                              TaskScheduler taskScheduler,
                              DateFormatter dateFormatter,
                              NetworkStateService networkStateService,
                              Toaster toaster,
                              FetchProgramDetailOperation.Factory fetchProgramDetailOperationFactory,
                              FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                              ParentalControlBundle parentalControlBundle,
                              ParentalControlService parentalControlService)
    {
        this.fetchProgramDetailOperationFactory = fetchProgramDetailOperationFactory;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
        this.parentalControlBundle = parentalControlBundle;
        this.parentalControlService = parentalControlService;
        Validate.notNull(toaster);
        this.dateProvider = dateProvider;
        this.watchableDeviceService = watchableDeviceService;
        this.taskScheduler = taskScheduler;
        this.dateFormatter = dateFormatter;
        currentWatchableDevice = this.watchableDeviceService.getActiveWatchableDevice();
        // Seeding the previous number here lets Last channel work for a channel tuned before this
        // service existed, once handleFilteredChannelResults resolves the matching channel.
        previousChannelNumber = currentWatchableDevice.getTuningService().getPreviouslyTunedChannelNumber();
        this.networkStateService = networkStateService;
        this.tunedChannelUpdatedListener = new WatchOnTunedChannelUpdatedListener();
        this.stbEventListener = new StbEventListener();
        // Subscriptions go to the device read just above; onActiveWatchableDeviceChanged removes
        // them from this same device reference before it changes devices.
        currentWatchableDevice.getTuningService().subscribeTunedChannelUpdated(tunedChannelUpdatedListener);
        currentWatchableDevice.getStbService().subscribeStbStateUpdatedUpdated(stbEventListener);
        this.watchableDeviceService.subscribeWatchableDeviceChanged(this);

        allEpgChannelsListUpdateCancelableManager.add(epgService.onChannelListUpdated().subscribe(new SCRATCHObservable.Callback<FetchEpgChannelsOperationResult>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgChannelsOperationResult operationResult)
            {
                if (operationResult.isExecuted())
                {
                    handleFilteredChannelResults(operationResult);
                    // A state is built here only while no real state exists yet (null or the empty
                    // placeholder) and the full list is final; later list updates rely on the
                    // pending channel number path in handleFilteredChannelResults instead.
                    if ((currentPlaybackState == null || currentPlaybackState instanceof EmptyPlaybackInfo) && !operationResult.getAllChannels().isPending())
                    {
                        generateStateForCurrentlyPlayingChannel();
                    }
                }
            }
        }));

        // Start with an empty state while we're waiting for first network request to fetch channel states
        createAndNotifyStateForEmptyPlayback(ChannelType.NONE, false);
    }

    /**
     * On garbage collection the channel-list subscription and any in-flight fetches are cancelled,
     * and super.finalize runs even if a cancel throws.
     */
    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            allEpgChannelsListUpdateCancelableManager.cancelAll();
            cancelableManager.cancelAll();
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Keeps both lists from the result, resolves previousChannel by number in the filtered list
     * (first match wins, an unmatched number keeps the old value), then tries the pending channel
     * number against the new full list.
     */
    private void handleFilteredChannelResults(FetchEpgChannelsOperationResult operationResult)
    {
        if (operationResult.isExecuted())
        {
            filteredChannels = operationResult.getChannels();
            allChannels = operationResult.getAllChannels();
            for (EpgChannel channel : filteredChannels)
            {
                if (previousChannelNumber == channel.getChannelNumber())
                {
                    previousChannel = channel;
                    break;
                }
            }
            generateNewStateForPendingChannelNumberIfLive();
        }
    }

    /**
     * Synchronized so two callers cannot interleave cancel and assignment; cancel must come first
     * so results from older fetches are dropped, and updatePreviousChannel must run before
     * currentChannel is replaced because it reads the old value.
     */
    private synchronized void generateNewState(EpgChannel selectedEpgChannel)
    {
        cancelAllPreviousStateGeneration();
        updatePreviousChannel(selectedEpgChannel);

        currentChannel = selectedEpgChannel;

        // The STB's channel type decides the branch, with currentChannel's own type as fallback
        // when the STB reports NONE; a null selected channel with STB type NONE leads to the empty
        // NONE state.
        ChannelType type = getCurrentlyPlayingChannelType();
        switch (type)
        {
            case NONE:
            {
                createAndNotifyStateForEmptyPlayback(type, false);
                break;
            }
            case LIVE:
            {
                generateLiveState();
                break;
            }
            case VOD:
            {
                generateVodState();
                break;
            }
            case PVR:
            {
                generatePvrState();
                break;
            }
            default:
            {
                // Reached only for a ChannelType value none of the cases name, and turns it into a
                // runtime exception.
                throw new InvalidChannelTypeRuntimeException();
            }
        }
    }

    /**
     * Requires allChannels to be non-null; both callers guarantee this. Only a LIVE channel is
     * generated here; a VOD or PVR match, an unknown number or a number of zero or less leaves the
     * state as it is, but the pending number is still cleared so it is handled once.
     */
    private void generateNewStateForPendingChannelNumberIfLive()
    {
        // A local copy keeps the loop on one list even if a new channel list is stored meanwhile.
        final PendingList<EpgChannel> channelsCopy = allChannels;
        // The previous channels aren't obsolete we can generate a new state for the pending channel number right away
        if (!channelsCopy.isPending() && pendingChannelNumber != null)
        {
            // Unboxing once lets the loop compare against a fixed int even if the pending field is
            // set to null by another path.
            final int pendingChannelNumberCopy = pendingChannelNumber;
            if (pendingChannelNumber > 0)
            {
                for (EpgChannel channel : channelsCopy)
                {
                    if (channel.getChannelNumber() == pendingChannelNumberCopy)
                    {
                        if (channel.getType() == ChannelType.LIVE)
                        {
                            generateNewState(channel);
                        }
                        break;
                    }
                }
            }
            pendingChannelNumber = null;
        }
    }

    /**
     * Does nothing until a non-pending channel list has arrived. The channel number comes from the
     * active device's STB, and a number not in the list passes null to generateNewState, whose
     * type dispatch then yields an empty or error state.
     */
    private void generateStateForCurrentlyPlayingChannel()
    {
        // All error cases and empty states are taken care of in this method.
        if (allChannels != null && !allChannels.isPending())        // Validating channels are not obsolete here
        {
            EpgChannel channel = findChannelByNumber(watchableDeviceService.getActiveWatchableDevice().getStbService().getCurrentChannelNumber());
            generateNewState(channel);
        }
    }

    /**
     * Linear search over allChannels returning the first channel with the number, or null; callers
     * must have checked that allChannels is set.
     */
    private EpgChannel findChannelByNumber(int currentChannelNumber)
    {
        EpgChannel channel = null;

        for (EpgChannel aChannel : allChannels)
        {
            if (aChannel.getChannelNumber() == currentChannelNumber)
            {
                channel = aChannel;
                break;
            }
        }

        return channel;
    }

    /**
     * A blank external id gives an empty, non-error PVR state and a null channel gives an error
     * state; otherwise a two-step sequence fetches the channel's schedule item from now and then
     * the program detail for the external id, and handleProgramDetailResult builds the state only
     * if the sequence finishes executed.
     */
    private void generatePvrState()
    {
        final String currentExternalProgramId = watchableDeviceService.getActiveWatchableDevice().getStbService().getCurrentExternalProgramId();
        if (StringUtils.isBlank(currentExternalProgramId))
        {
            createAndNotifyStateForEmptyPlayback(ChannelType.PVR, false);
        }
        else if (currentChannel == null)
        {
            // channel not found yet... due to updatedChannelList arriving later than updatedCurrentChannelNumber
            // we should never get here
            createAndNotifyStateForEmptyPlayback(ChannelType.PVR, true);
        }
        else
        {
            Logger.log("WATCHONSERVICE generatePvrState: for channeltype: " + ChannelType.PVR + " for currentChannelNumber: " + currentChannelNumber + " PVR External Id: " + currentExternalProgramId);
            
            final SCRATCHSequentialOperation<FetchProgramDetailOperationResult> sequentialOperation = new SCRATCHSequentialOperation<FetchProgramDetailOperationResult>(FetchProgramDetailOperationResult.class);

            // Registering the sequence lets the next generateNewState cancel the whole chain,
            // including the step still running.
            cancelableManager.add(sequentialOperation);

            SCRATCHObservable.Token subscriptionToken = sequentialOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResultResponse<FetchProgramDetailOperationResult>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResultResponse<FetchProgramDetailOperationResult> eventData)
                {
                    if (eventData.isExecuted())
                    {
                        handleProgramDetailResult(eventData.getSuccessValue());
                    }
                }
            });

            // The token is kept too, so cancelling also drops the finish callback.
            cancelableManager.add(subscriptionToken);

            sequentialOperation.beginWith(new SCRATCHContinuation<Void, Object>()
            {
                @Override
                public void then(SCRATCHOperationResultResponse<Void> previousResult, final SCRATCHContinuation.ResultDispatcher<Object> resultDispatcher)
                {
                    // Asks for one schedule item starting at the current time; errors from it are
                    // turned into operation errors so the sequence can stop before fetching
                    // detail.
                    FetchEpgScheduleItemsOperation fetchEpgScheduleItemOperation = currentChannel.createANewFetchEpgScheduleItemOperation(dateProvider.getNow(), 1);
                    fetchEpgScheduleItemOperation.setCallback(new ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationCallback()
                    {
                        @Override
                        public void didFinish(FetchEpgScheduleItemsOperationResult operationResult)
                        {
                            if (operationResult.isExecuted())
                            {
                                resultDispatcher.dispatchSuccess(operationResult);
                            }
                            else
                            {
                                resultDispatcher.dispatchErrors(ca.evtara.fiberemote.core.epg.entity.Error.toScratchOperationErrors(operationResult.getErrors()));
                            }
                        }
                    });
                    fetchEpgScheduleItemOperation.start();
                }
            }).continueWithSuccess(new SCRATCHContinuation<Object, FetchProgramDetailOperationResult>()
            {
                @Override
                public void then(SCRATCHOperationResultResponse<Object> previousResult, final SCRATCHContinuation.ResultDispatcher<FetchProgramDetailOperationResult> resultDispatcher)
                {
                    // The cast is needed because the first step dispatches its result typed as
                    // Object.
                    final FetchEpgScheduleItemsOperationResult operationResult = (FetchEpgScheduleItemsOperationResult) previousResult.getSuccessValue();
                    // The first returned item is taken as is, or null if none came back; unlike
                    // the live path it is not checked against the current time.
                    currentScheduleItem = SCRATCHCollectionUtils.firstOrNull(operationResult.getScheduleItems());
                    fetchProgramDetailOperation = fetchProgramDetailOperationFactory.createNew(currentExternalProgramId, parentalControlBundle, parentalControlService);
                    fetchProgramDetailOperation.setCallback(new FetchProgramDetailOperation.Callback()
                    {
                        @Override
                        public void didFinish(FetchProgramDetailOperationResult operationResult)
                        {
                            resultDispatcher.dispatchSuccess(operationResult);
                        }
                    });
                    fetchProgramDetailOperation.start();
                }
            }).startSequence();
        }
    }

    /**
     * A blank external id gives an empty, non-error VOD state; otherwise the asset is fetched by
     * that id, and the operation is registered so a newer state generation cancels it.
     */
    private void generateVodState()
    {
        final String currentExternalProgramId = watchableDeviceService.getActiveWatchableDevice().getStbService().getCurrentExternalProgramId();
        if (StringUtils.isBlank(currentExternalProgramId))
        {
            createAndNotifyStateForEmptyPlayback(ChannelType.VOD, false);
        }
        else
        {
            Logger.log("WATCHONSERVICE generateVodState: for channeltype: " + ChannelType.VOD + " for currentChannelNumber: " + currentChannelNumber + " VOD External Id: " + currentExternalProgramId);

            fetchVodAssetItemOperation = fetchVodAssetOperationFactory.createNewForAssetId(currentExternalProgramId, parentalControlBundle, parentalControlService);
            fetchVodAssetItemOperation.setCallback(new FetchVodAssetOperationCallback());
            this.cancelableManager.add(fetchVodAssetItemOperation);
            fetchVodAssetItemOperation.start();
        }
    }

    /**
     * A null channel means the channel list does not yet contain the tuned number, so an error
     * empty state is shown; otherwise one schedule item from now is fetched and
     * handleScheduleItemsResult builds the state.
     */
    private void generateLiveState()
    {
        if (currentChannel == null)
        {
            // channel not found yet... due to updatedChannelList arriving later than updatedCurrentChannelNumber
            createAndNotifyStateForEmptyPlayback(ChannelType.LIVE, true);
        }
        else
        {
            Logger.log("WATCHONSERVICE generateLiveState: for channeltype: " + ChannelType.LIVE + " for currentChannelNumber: " + currentChannelNumber);

            FetchEpgScheduleItemsOperation fetchEpgScheduleItemOperation = currentChannel.createANewFetchEpgScheduleItemOperation(dateProvider.getNow(), 1);
            fetchEpgScheduleItemOperation.setCallback(new FetchEpgScheduleItemsOperationCallback());
            this.cancelableManager.add(fetchEpgScheduleItemOperation);

            fetchEpgScheduleItemOperation.start();
        }
    }

    /**
     * Example: STB reports NONE while currentChannel is a LIVE channel, so LIVE is returned; STB
     * reports PVR, so PVR is returned whatever the channel's type; NONE with no channel stays
     * NONE.
     */
    private ChannelType getCurrentlyPlayingChannelType()
    {
        StbService stbService = watchableDeviceService.getActiveWatchableDevice().getStbService();
        ChannelType currentChannelTypeFromStb = stbService.getCurrentChannelType();
        boolean currentChannelTypeFromChannel = currentChannelTypeFromStb == ChannelType.NONE && currentChannel != null;
        if (currentChannelTypeFromChannel)
        {
            currentChannelTypeFromStb = currentChannel.getType();
        }
        return currentChannelTypeFromStb;
    }

    /**
     * Records the outgoing channel only on a real change; in both changing cases currentChannel is
     * non-null, so reading its number is safe. The first tune and re-tuning the same number leave
     * the previous channel alone.
     */
    private void updatePreviousChannel(EpgChannel selectedEpgChannel)
    {
        if (isCurrentChannelChanging(selectedEpgChannel))
        {
            previousChannel = currentChannel;
            previousChannelNumber = previousChannel.getChannelNumber();
        }
    }

    /**
     * Stops both timers, cancels every registered fetch and token, then removes the end-of-program
     * task, so nothing from the old state can fire or regenerate it.
     */
    private void cancelAllPreviousStateGeneration()
    {
        stopRefreshStatusTimer();
        cancelableManager.cancelAll();
        unregisterRefreshEpgScheduleItemTask();
    }

    /**
     * Synchronized with registerEpgScheduleItemTask so the field and the scheduler's registration
     * change together.
     */
    private synchronized void unregisterRefreshEpgScheduleItemTask()
    {
        if (refreshEpgScheduleItemTask != null)
        {
            taskScheduler.unregisterTask(refreshEpgScheduleItemTask);
            refreshEpgScheduleItemTask = null;
            Logger.log("Unregistered refreshEpgScheduleItemTask");
        }
    }

    /**
     * True when moving between two channels with different numbers, or when a known channel is
     * replaced by null; false when starting from no channel or staying on the same number.
     */
    private boolean isCurrentChannelChanging(EpgChannel selectedEpgChannel)
    {
        boolean result = false;
        boolean bothChannelsExistAndAreDifferent = currentChannel != null && selectedEpgChannel != null && selectedEpgChannel.getChannelNumber() != currentChannel.getChannelNumber();
        boolean selectedChannelCleared = selectedEpgChannel == null && currentChannel != null;
        if (bothChannelsExistAndAreDifferent || selectedChannelCleared)
        {
            result = true;
        }
        return result;
    }

    /**
     * On success the item covering now is chosen; a miss is only logged, and the state is still
     * built with a null item. On errors the live channel shows an error empty state; a result with
     * neither leaves the state unchanged.
     */
    private void handleScheduleItemsResult(FetchEpgScheduleItemsOperationResult operationResult)
    {
        if (operationResult.isExecuted())
        {
            currentScheduleItem = getCurrentScheduleItem(operationResult.getScheduleItems());
            if (currentScheduleItem == null)
            {
                Logger.log("WATCHONSERVICE miss in getCurrentScheduleItem " + operationResult.getScheduleItems());
            }
            notifyStateForCurrentSchedule();
        }
        else if (operationResult.hasErrors())
        {
            // Live channel not available for display
            createAndNotifyStateForEmptyPlayback(ChannelType.LIVE, true);
        }
    }

    /**
     * Success stores the detail and builds the PVR state; errors give a PVR error empty state; a
     * result with neither changes nothing.
     */
    private void handleProgramDetailResult(FetchProgramDetailOperationResult operationResult)
    {
        if (operationResult.isExecuted())
        {
            currentProgramDetail = operationResult.getProgramDetail();
            notifyStateForCurrentProgramDetail();
        }
        else if (operationResult.hasErrors())
        {
            createAndNotifyStateForEmptyPlayback(ChannelType.PVR, true);
        }
    }

    private void handleVodAssetResult(FetchVodAssetOperation.Result operationResult)
    {
        // Cleared first because the operation is finished whatever its outcome.
        fetchVodAssetItemOperation = null;
        if (operationResult.isExecuted())
        {
            currentVodAsset = operationResult.getResultValue();
            notifyStateForCurrentVodAsset();
        }
        else if (operationResult.hasErrors())
        {
            // Vod asset not available for display
            createAndNotifyStateForEmptyPlayback(ChannelType.VOD, true);
        }
    }

    /**
     * Depends on currentPlaybackState being non-null, which the constructor ensures by setting an
     * empty state before it returns.
     */
    @Override
    public boolean isCurrentlyPlayableOnDevice()
    {
        Playable tunedChannel = currentPlaybackState.getTunedChannel();
        return networkStateService.isCurrentlyPlayableOnDevice(tunedChannel);
    }

    // Private
    private EpgScheduleItem getCurrentScheduleItem(List<EpgScheduleItem> scheduleItems)
    {
        EpgScheduleItem onNowSchedule = null;
        if (scheduleItems != null)
        {
            Date now = dateProvider.getNow();
            for (EpgScheduleItem epgScheduleItem : scheduleItems)
            {
                if (isDateWithinSchedule(now, epgScheduleItem))
                {
                    onNowSchedule = epgScheduleItem;
                    break;
                }
            }
        }
        return onNowSchedule;
    }

    /**
     * Invalid items never match. Example: an item starting at 8:00 lasting 30 minutes ends at
     * 8:30; 8:00 is inside, 8:29 is inside, 8:30 is not.
     */
    private boolean isDateWithinSchedule(Date dateToCheck, EpgScheduleItem epgScheduleItem)
    {
        boolean withinSchedule = false;
        if (epgScheduleItem.isValid())
        {
            Date startDate = epgScheduleItem.getStartDate();
            Date endDate = DateUtils.addMinutes(epgScheduleItem.getStartDate(), epgScheduleItem.getDurationInMinutes());
            if (dateToCheck.compareTo(startDate) >= 0 && dateToCheck.compareTo(endDate) < 0)
            {
                withinSchedule = true;
            }
        }
        return withinSchedule;
    }

    /**
     * The STB service builds the live state from channel and schedule item; listeners and the
     * watch analytics event fire only when the show changed, but the end-of-program task and both
     * timers are restarted on every call.
     */
    private void notifyStateForCurrentSchedule()
    {
        WatchableDevice activeWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
        StbService stbService = activeWatchableDevice.getStbService();
        Logger.log("WATCHONSERVICE notifyStateForCurrentSchedule");
        PlaybackState previousState = currentPlaybackState;
        currentPlaybackState = stbService.generateState(currentChannel, currentScheduleItem, dateProvider, dateFormatter);
        boolean didWatchedShowChange = didWatchedShowChange(previousState, currentPlaybackState);
        Logger.log("WATCHONSERVICE didWatchedShowChange:" + didWatchedShowChange);

        // Only notify state changes is something actually changed
        if (didWatchedShowChange)
        {
            notifyStateListeners();
            // The analytics event name depends on whether the active device is a handheld or a TV.
            if (activeWatchableDevice.getWatchableDeviceInfo().getType() == WatchableDeviceType.HANDHELD)
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_DEVICE, AnalyticsContentFactory.createFrom(currentChannel, currentScheduleItem));
            }
            else
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_TV, AnalyticsContentFactory.createFrom(currentChannel, currentScheduleItem));
            }
        }
        // Rescheduling also happens with a null schedule item, which results in a retry after one
        // minute.
        scheduleNextEpgScheduleItemUpdate(currentScheduleItem);
        startRefreshProgramStatusTimer();
        postRefresh();
    }

    /**
     * Same flow as the live case but built from the VOD asset; no end-of-program task is
     * scheduled, so a VOD state is rebuilt only by STB events, listener registration or device
     * changes.
     */
    private void notifyStateForCurrentVodAsset()
    {
        WatchableDevice activeWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
        StbService stbService = activeWatchableDevice.getStbService();
        Logger.log("WATCHONSERVICE notifyStateForCurrentVodAsset: " + currentVodAsset);
        PlaybackState previousState = currentPlaybackState;
        currentPlaybackState = stbService.generateState(currentVodAsset);
        boolean didWatchedShowChange = didWatchedShowChange(previousState, currentPlaybackState);
        Logger.log("WATCHONSERVICE didWatchedShowChange:" + didWatchedShowChange);

        // Only notify state changes is something actually changed
        if (didWatchedShowChange)
        {
            notifyStateListeners();
            if (activeWatchableDevice.getWatchableDeviceInfo().getType() == WatchableDeviceType.HANDHELD)
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_DEVICE, AnalyticsContentFactory.createFrom(currentVodAsset));
            }
            else
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_TV, AnalyticsContentFactory.createFrom(currentVodAsset));
            }
        }
        startRefreshProgramStatusTimer();
        postRefresh();
    }

    /**
     * Same flow as the live case, with the PVR state built from the program detail plus the
     * channel and schedule item fetched in the first step; no end-of-program task is scheduled.
     */
    private void notifyStateForCurrentProgramDetail()
    {
        WatchableDevice activeWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
        StbService stbService = activeWatchableDevice.getStbService();
        Logger.log("WATCHONSERVICE notifyStateForCurrentProgramDetail: " + currentProgramDetail.getProgramId());
        PlaybackState previousState = currentPlaybackState;
        currentPlaybackState = stbService.generateState(currentProgramDetail, currentChannel, currentScheduleItem);
        boolean didWatchedShowChange = didWatchedShowChange(previousState, currentPlaybackState);
        Logger.log("WATCHONSERVICE didWatchedShowChange:" + didWatchedShowChange);

        // Only notify state changes is something actually changed
        if (didWatchedShowChange)
        {
            notifyStateListeners();
            if (activeWatchableDevice.getWatchableDeviceInfo().getType() == WatchableDeviceType.HANDHELD)
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_DEVICE, AnalyticsContentFactory.createFrom(currentChannel, currentScheduleItem));
            }
            else
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_TV, AnalyticsContentFactory.createFrom(currentChannel, currentScheduleItem));
            }
        }
        startRefreshProgramStatusTimer();
        postRefresh();
    }

    /**
     * Replaces any pending refresh with a new single-shot timer; after 5000 ms refreshState asks
     * the tuning service to refresh the current program.
     */
    private void postRefresh()
    {
        cancelPostRefresh();

        refreshTimer = PlatformSpecificImplementations.getInstance().createFibeTimerFactory().createNew();
        refreshTimer.schedule(new FibeTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                refreshState();
            }
        }, 5000);
    }

    private void cancelPostRefresh()
    {
        if (refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * The empty state carries the channel type, the last reported channel number (possibly null)
     * and the error flag; listeners are always notified, with no change check.
     */
    private void createAndNotifyStateForEmptyPlayback(ChannelType currentChannelType, boolean currentStateIsInError)
    {
        Logger.log("WATCHONSERVICE createAndNotifyStateForEmptyPlayback: for channeltype: " + currentChannelType + " for currentChannelNumber:  " + currentChannelNumber + " isInError: " + currentStateIsInError);
        currentPlaybackState = new EmptyPlaybackStateImpl(currentChannelType, currentChannelNumber, currentStateIsInError);
        notifyStateListeners();
    }

    /**
     * Both null gives false; one null gives true; states from different sources (isFromStb
     * differs) give true. Same source with tuned channels on both compares channel numbers only,
     * so a new program on channel 5 after channel 5 counts as unchanged. Otherwise two non-blank
     * external ids are compared, and a missing id on either side counts as changed.
     */
    private static boolean didWatchedShowChange(PlaybackState previousState, PlaybackState currentPlaybackState)
    {
        boolean changed = true;
        if (previousState == null && currentPlaybackState == null)
        {
            changed = false;
        }
        else if (!(previousState != null && currentPlaybackState == null) && previousState != null && previousState.isFromStb() == currentPlaybackState.isFromStb())
        {
            int currentStateChannelNumber = channelNumberForPlaybackState(currentPlaybackState);
            boolean isCurrentStateHasChannelNumber = currentStateChannelNumber != -1;
            int previousStateChannelNumber = channelNumberForPlaybackState(previousState);
            boolean isPreviousStateHasChannelNumber = previousStateChannelNumber != -1;
            if (isCurrentStateHasChannelNumber && isPreviousStateHasChannelNumber)
            {
                if (currentStateChannelNumber == previousStateChannelNumber)
                {
                    changed = false;
                }
            }
            else
            {
                String currentStateProgramId = getProgramIdForPlaybackState(currentPlaybackState);
                boolean isCurrentStateHasProgramId = StringUtils.isNotBlank(currentStateProgramId);
                String previousStateProgramId = getProgramIdForPlaybackState(previousState);
                boolean isPreviousStateHasProgramId = StringUtils.isNotBlank(previousStateProgramId);
                if (isCurrentStateHasProgramId && isPreviousStateHasProgramId)
                {
                    changed = !currentStateProgramId.equals(previousStateProgramId);
                }
            }
        }
        return changed;
    }

    /**
     * -1 stands for no tuned channel, which makes a real channel numbered -1 look the same as
     * none.
     */
    private static int channelNumberForPlaybackState(PlaybackState currentPlaybackState)
    {
        return (currentPlaybackState != null && currentPlaybackState.getTunedChannel() != null) ? currentPlaybackState.getTunedChannel().getChannelNumber() : -1;
    }

    /**
     * A missing id becomes the empty string, which the caller's isNotBlank check treats as absent.
     */
    private static String getProgramIdForPlaybackState(PlaybackState currentPlaybackState)
    {
        return (currentPlaybackState != null && currentPlaybackState.getExternalId() != null) ? currentPlaybackState.getExternalId() : "";
    }

    /**
     * Cancels the refresh timer and the program-time timer but leaves the reference set;
     * startRefreshProgramStatusTimer cancels it again before replacing it.
     */
    private synchronized void stopRefreshStatusTimer()
    {
        cancelPostRefresh();
        if (programTimeTimer != null)
        {
            programTimeTimer.cancel();
        }
    }

    /**
     * A one-shot 1000 ms timer that re-arms itself from its callback, giving one program-time tick
     * per second until a stop or a replacement.
     */
    private synchronized void startRefreshProgramStatusTimer()
    {
        if (programTimeTimer != null)
        {
            programTimeTimer.cancel();
        }

        programTimeTimer = PlatformSpecificImplementations.getInstance().createFibeTimerFactory().createNew();
        programTimeTimer.schedule(onProgramTimerCallback(), 1000L);
    }

    /**
     * Listeners are told first and the timer is re-armed after, so a tick's notification always
     * comes before the next timer is created.
     */
    private FibeTimerCallback onProgramTimerCallback()
    {
        return new FibeTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                notifyProgramTimeChange();
                startRefreshProgramStatusTimer();
            }
        };
    }

    private synchronized void notifyProgramTimeChange()
    {
        // The snapshot makes every listener in one round get the same state, even if the field is
        // replaced while they are being called.
        final PlaybackState currentPlaybackStateCopy = currentPlaybackState;
        stateChangedListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<StateChangedListener>()
        {
            @Override
            public void executeCallbackForListener(StateChangedListener listener)
            {
                listener.onProgramTimeChange(currentPlaybackStateCopy);
            }
        });
    }

    private synchronized void notifyStateListeners()
    {
        final PlaybackState currentPlaybackStateCopy = currentPlaybackState;
        stateChangedListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<StateChangedListener>()
        {
            @Override
            public void executeCallbackForListener(StateChangedListener listener)
            {
                listener.onCurrentlyPlayingItemChanged(currentPlaybackStateCopy);
            }
        });
    }

    private synchronized void notifyInfoChangedListeners()
    {
        final PlaybackState currentPlaybackStateCopy = currentPlaybackState;
        stateChangedListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<StateChangedListener>()
        {
            @Override
            public void executeCallbackForListener(StateChangedListener listener)
            {
                listener.onInfoChanged(currentPlaybackStateCopy);
            }
        });
    }

    /**
     * Each listener's call reads isStbOn again instead of using a snapshot.
     */
    private synchronized void notifyAwakeStateChangedListeners()
    {
        stateChangedListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<StateChangedListener>()
        {
            @Override
            public void executeCallbackForListener(StateChangedListener listener)
            {
                listener.onAwakeStateChanged(isStbOn());
            }
        });
    }

    /**
     * Only the first listener triggers a state generation; later listeners receive nothing until
     * the next change and can read getState instead.
     */
    @Override
    public synchronized void registerStateChangedListener(StateChangedListener stateChangedListener)
    {
        boolean wasEmpty = stateChangedListeners.isEmpty();
        stateChangedListeners.add(stateChangedListener);
        if (wasEmpty)
        {
            generateStateForCurrentlyPlayingChannel();
        }
    }

    @Override
    public synchronized void unregisterStateChangedListener(StateChangedListener stateChangedListener)
    {
        // Validate.isTrue throws IllegalArgumentException when the listener was not registered.
        Validate.isTrue(stateChangedListeners.remove(stateChangedListener), "Trying to un-subscribe a listener not previously subscribed.");
        if (stateChangedListeners.isEmpty())
        {
            // With no listeners left, the end-of-program task and the program-time timer are
            // stopped and the timer reference cleared.
            unregisterRefreshEpgScheduleItemTask();
            if (programTimeTimer != null)
            {
                programTimeTimer.cancel();
                programTimeTimer = null;
            }
        }
    }

    @Override
    public void executeChannelUp()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_CHANNEL_UP, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        incrementChannel(1);
    }

    @Override
    public void executeChannelDown()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_CHANNEL_DOWN, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        incrementChannel(-1);

    }

    /**
     * Moves through the filtered list in its own order and wraps at the ends: with three channels
     * and the tuned one at index 2, +1 gives index 3, which is past the end, so the first channel
     * is tuned. Without a tuned channel in the state, a raw CHANNEL_UP or CHANNEL_DOWN goes to the
     * STB, and an increment of 0 sends nothing.
     */
    private void incrementChannel(int channelIncrement)
    {
        // Nothing happens while no filtered list has arrived, the list is empty or there is no
        // state.
        if (filteredChannels != null && !filteredChannels.isEmpty() && currentPlaybackState != null)
        {
            EpgChannel tunedChannel = currentPlaybackState.getTunedChannel();
            if (tunedChannel != null)
            {
                // Check if we are tuned to Last channel
                if (tunedChannel.getChannelNumber() == -1)
                {
                    executeLastChannel();
                }
                else
                {
                    // indexOf returns -1 when the tuned channel is not in the filtered list, so +1
                    // then lands on the first channel.
                    int newChannel = filteredChannels.indexOf(tunedChannel) + channelIncrement;
                    if (newChannel >= 0 && newChannel < filteredChannels.size())
                    {
                        tuneChannelNumber(filteredChannels.get(newChannel).getChannelNumber());
                    }
                    else if (newChannel >= filteredChannels.size())
                    {
                        // If increment to the first channel whenever we are incrementing/last index
                        tuneChannelNumber(filteredChannels.get(0).getChannelNumber());
                    }
                    else if (newChannel < filteredChannels.get(0).getChannelNumber())
                    {
                        // If increment to the last channel whenever we are decrementing/first index
                        tuneChannelNumber(filteredChannels.get(filteredChannels.size() - 1).getChannelNumber());
                    }
                }
            }
            else
            {
                if (channelIncrement > 0)
                {
                    currentWatchableDevice.getStbService().sendStbCommand(StbService.STBCommand.CHANNEL_UP);
                }
                else if (channelIncrement < 0)
                {
                    currentWatchableDevice.getStbService().sendStbCommand(StbService.STBCommand.CHANNEL_DOWN);
                }
            }
        }
    }

    /**
     * Does nothing until previousChannel has been resolved from a channel list or set by a channel
     * change.
     */
    @Override
    public void executeLastChannel()
    {
        if (previousChannel != null)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_LAST_CHANNEL, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
            tuneChannelNumber(previousChannel.getChannelNumber());
        }
    }

    @Override
    public void executeSkipBack()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_SKIP, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        currentWatchableDevice.getStbService().skipBack();
    }

    @Override
    public void executeSkipForward()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_SKIP, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        currentWatchableDevice.getStbService().skipForward();
    }

    @Override
    public void executeSeekForward()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_FFWD, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        currentWatchableDevice.getStbService().seekForward();
    }

    @Override
    public void executeSeekBack()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_RWD, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        currentWatchableDevice.getStbService().seekBack();
    }

    /**
     * The analytics event reflects the action the toggle performs: a positive seek speed is logged
     * as pause, anything else as play. Reads currentPlaybackState without a null check.
     */
    @Override
    public void executePlayPause()
    {
        if (currentPlaybackState.currentSeekSpeed() > 0)
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_PAUSE, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        }
        else
        {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_PLAY, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        }
        currentWatchableDevice.getStbService().playPause();
    }

    @Override
    public void executeStop()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_STOP, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        currentWatchableDevice.getStbService().sendStbCommand(StbService.STBCommand.STOP);
    }

    @Override
    public void executePowerOn()
    {
        FonseAnalyticsLog.event(FonseAnalyticsEventName.COMPANION_POWER_ON, FonseAnalyticsEventStaticPageName.COMPANION_CONTROL);
        currentWatchableDevice.getStbService().powerOn();
    }

    @Override
    public void executeReplay()
    {
        currentWatchableDevice.getTuningService().restartCurrentChannel();
    }

    @Override
    public void executeRestart()
    {
        currentWatchableDevice.getTuningService().restartRecording();
    }

    /**
     * Public so the five-second timer from postRefresh can call it; it only asks the current
     * device's tuning service to refresh.
     */
    public void refreshState()
    {
        currentWatchableDevice.getTuningService().refreshCurrentProgram();
    }

    /**
     * Reports on only when the STB is both available and on.
     */
    @Override
    public boolean isStbOn()
    {
        return currentWatchableDevice.getStbService().isStbAvailable() && currentWatchableDevice.getStbService().isStbOn();
    }

    @Override
    public boolean isStbAvailable()
    {
        return currentWatchableDevice.getStbService().isStbAvailable();
    }

    /**
     * Timers stop before tuning so program-time ticks for the old state do not fire during the
     * switch, and a refresh is posted five seconds after the tune request.
     */
    @Override
    public void tuneChannelNumber(int channelNumber)
    {
        stopRefreshStatusTimer();
        currentWatchableDevice.getTuningService().tuneChannelNumber(channelNumber);
        postRefresh();
    }

    /**
     * Re-selecting the recording already playing skips the tune and analytics but still posts a
     * refresh.
     */
    @Override
    public void tuneRecording(String recordingId)
    {
        if (!isRecordingAlreadyTuned(recordingId))
        {
            stopRefreshStatusTimer();
            FonseAnalyticsLog.event(FonseAnalyticsEventName.PLAY_RECORDING);
            currentWatchableDevice.getTuningService().tuneRecording(recordingId);
        }
        postRefresh();
    }

    /**
     * Only a PVR state can match; any other state, including an empty one, returns false.
     */
    private boolean isRecordingAlreadyTuned(String recordingId)
    {
        PlaybackState currentState = getState();

        if (currentState instanceof PvrPlaybackStateImpl)
        {
            PvrPlaybackStateImpl currentPvrState = (PvrPlaybackStateImpl) currentState;
            return currentPvrState.getRecordingId().equals(recordingId);
        }
        else
        {
            return false;
        }
    }

    /**
     * Always tunes, with no already-playing check.
     */
    @Override
    public void tuneVodAsset(VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction)
    {
        stopRefreshStatusTimer();
        FonseAnalyticsLog.event(FonseAnalyticsEventName.PLAY_ON_DEMAND);
        currentWatchableDevice.getTuningService().tuneVodAsset(vodAsset, vodAssetTuningAction);
        postRefresh();
    }

    /**
     * A new subscriber gets the last reported channel number at once when there is one, then later
     * updates through the shared listener list.
     */
    @Override
    public void subscribeTunedChannelUpdated(TunedChannelUpdatedListener listener)
    {
        tunedChannelUpdatedListeners.add(listener);
        if (currentChannelNumber != null)
        {
            listener.onSuccess(currentChannelNumber);
        }
    }

    @Override
    public void unSubscribeTunedChannelUpdated(TunedChannelUpdatedListener listener)
    {
        tunedChannelUpdatedListeners.remove(listener);
    }

    /**
     * Replaces the state and notifies listeners with no change check and without cancelling
     * in-flight fetches, so a fetch that finishes later can replace this state.
     */
    public void setState(PlaybackState newState)
    {
        currentPlaybackState = newState;
        notifyStateListeners();
    }

    private void notifyTunedChannelUpdateSuccess(final int channelNumber)
    {
        tunedChannelUpdatedListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<TunedChannelUpdatedListener>()
        {
            @Override
            public void executeCallbackForListener(TunedChannelUpdatedListener listener)
            {
                listener.onSuccess(channelNumber);
            }
        });
    }

    private void notifyTunedChannelUpdateFailure(final int tunedChannelNumber, final int failedChannelNumber)
    {
        tunedChannelUpdatedListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<TunedChannelUpdatedListener>()
        {
            @Override
            public void executeCallbackForListener(TunedChannelUpdatedListener listener)
            {
                listener.onFailure(tunedChannelNumber, failedChannelNumber);
            }
        });
    }

    /**
     * Unsubscribing has to use the old device reference before it is replaced, otherwise its
     * events would keep arriving; the same listener objects are then moved to the new device.
     */
    @Override
    public void onActiveWatchableDeviceChanged(WatchableDeviceInfo newWatchableDeviceInfo)
    {
        // unregister from old device services
        currentWatchableDevice.getTuningService().unSubscribeTunedChannelUpdated(tunedChannelUpdatedListener);
        currentWatchableDevice.getStbService().unSubscribeStbStateUpdatedUpdated(stbEventListener);

        // set the new watchable device
        currentWatchableDevice = watchableDeviceService.getActiveWatchableDevice();

        // subscribe to the new active watchable device
        currentWatchableDevice.getTuningService().subscribeTunedChannelUpdated(tunedChannelUpdatedListener);
        currentWatchableDevice.getStbService().subscribeStbStateUpdatedUpdated(stbEventListener);

        // update the state
        generateStateForCurrentlyPlayingChannel();
    }

    /**
     * The delay is the time left in the current program. Example: a program starting at 8:00 for
     * 60 minutes with now at 8:45 gives 900000 ms; with no valid item or a program already over,
     * one minute (60000 ms) is used.
     */
    private void scheduleNextEpgScheduleItemUpdate(EpgScheduleItem scheduleItem)
    {
        long delayMs = 0;
        if (currentScheduleItem != null && currentScheduleItem.isValid() && currentScheduleItem.getStartDate() != null)
        {
            Date endDate = DateUtils.addMinutes(scheduleItem.getStartDate(), scheduleItem.getDurationInMinutes());
            delayMs = endDate.getTime() - dateProvider.getNow().getTime();
        }

        if (delayMs <= 0)
        {
            delayMs = 1000 * 60; // 1 minute
        }

        registerEpgScheduleItemTask(delayMs);
    }

    /**
     * Any earlier task is unregistered before the new one is registered, so at most one
     * end-of-program task is kept in the field.
     */
    private synchronized void registerEpgScheduleItemTask(long delayMs)
    {
        if (refreshEpgScheduleItemTask != null)
        {
            taskScheduler.unregisterTask(refreshEpgScheduleItemTask);
        }
        refreshEpgScheduleItemTask = new RefreshEpgScheduleItemTask();
        taskScheduler.registerNewTask(refreshEpgScheduleItemTask, delayMs);
        Logger.log(String.format("Registered refreshEpgScheduleItemTask in %.2fs", (delayMs / 1000.0D)));
    }

    @Override
    public PlaybackState getState()
    {
        return currentPlaybackState;
    }

    /**
     * A non-null proposed state that is not equivalent to the current one is adopted and
     * announced; otherwise the current state is refreshed in place from the STB when it is
     * available, with no notification. Either way the current state is returned.
     */
    @Override
    public PlaybackState preparePlaybackStateTransition(PlaybackState.PlaybackStateTransition proposedStateTransition)
    {
        PlaybackState proposedState = proposedStateTransition.getProposedState();
        if (proposedState != null && !PlaybackStateComparator.areStatesEquivalent(proposedState, currentPlaybackState))
        {
            setState(proposedState);
        }
        else
        {
            StbService stbService = watchableDeviceService.getActiveWatchableDevice().getStbService();

            if (stbService.isStbAvailable())
            {
                currentPlaybackState.refresh(stbService);
            }
        }
        return currentPlaybackState;
    }

    /**
     * Runs when the current program ends and rebuilds the state for the same channel, but only
     * while a channel is known and at least one listener is registered.
     */
    private class RefreshEpgScheduleItemTask extends BaseScheduledTask
    {
        @Override
        public synchronized void internalExecute()
        {
            if (currentChannel != null && !stateChangedListeners.isEmpty())
            {
                generateNewState(currentChannel);
            }
        }

        @Override
        public synchronized void cancelStartedTask()
        {
            // nothing can be canceled, you have to let this task finish
        }
    }

    // Callbacks
    private class FetchEpgScheduleItemsOperationCallback implements ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationCallback
    {
        @Override
        public void didFinish(FetchEpgScheduleItemsOperationResult operationResult)
        {
            handleScheduleItemsResult(operationResult);
        }
    }

    private class FetchVodAssetOperationCallback implements FetchVodAssetOperation.Callback
    {
        @Override
        public void didFinish(FetchVodAssetOperation.Result operationResult)
        {
            handleVodAssetResult(operationResult);
        }
    }

    /**
     * Records the number and, once any channel list has arrived, resolves it at once; otherwise
     * the next channel list resolves it. The state work happens before the tuned-channel listeners
     * are told.
     */
    private class WatchOnTunedChannelUpdatedListener implements TunedChannelUpdatedListener
    {
        @Override
        public void onSuccess(int channelNumber)
        {
            currentChannelNumber = channelNumber;
            pendingChannelNumber = channelNumber;
            if (allChannels != null)
            {
                generateNewStateForPendingChannelNumberIfLive();
            }
            notifyTunedChannelUpdateSuccess(channelNumber);
        }

        @Override
        public void onFailure(int tunedChannelNumber, int failedChannelNumber)
        {
            notifyTunedChannelUpdateFailure(tunedChannelNumber, failedChannelNumber);
        }
    }

    private class StbEventListener implements ca.evtara.fiberemote.stb.StbEventListener
    {
        /**
         * Stops both timers so no tick or refresh fires against the old state, then builds a new
         * one from the STB's current channel number.
         */
        @Override
        public void onStbCurrentlyPlayingItemChanged()
        {
            stopRefreshStatusTimer();
            generateStateForCurrentlyPlayingChannel();
        }

        /**
         * The current state is refreshed in place from the STB first; a state that did not come
         * from the STB is then rebuilt, and info listeners are told in every case with whatever
         * state is current at that moment.
         */
        @Override
        public void onStbInfoChanged()
        {
            WatchableDevice activeWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
            StbService stbService = activeWatchableDevice.getStbService();

            if (stbService.isStbAvailable())
            {
                currentPlaybackState.refresh(stbService);
            }


            if (!getState().isFromStb())
            {
                Logger.log("WATCHONSERVICE State not from STB, refresh!!");
                stopRefreshStatusTimer();
                generateStateForCurrentlyPlayingChannel();
            }

            notifyInfoChangedListeners();
        }

        @Override
        public void onStbAwakeChanged()
        {
            // Listeners receive the result of isStbOn at notification time rather than a value
            // carried by the event.
            notifyAwakeStateChangedListeners();
        }
    }
}
