/*
 * Tracks what the active watchable device is playing and turns it into PlaybackState objects for
 * registered listeners, while also forwarding remote-control commands to that device. Tuning
 * callbacks, STB events, channel-list updates and active-device changes all lead to
 * generateNewStateForChannel. It cancels earlier work and picks a live, PVR or VOD path from the
 * channel type, then fetches schedule items, program details or a VOD asset asynchronously. Each
 * result path ends in a notifyStateFor* method or an empty state. Shared fields such as
 * currentChannel, the channel lists and currentPlaybackState are read by both paths, and three
 * timers keep the state fresh: a 5 s post-tune refresh, a 1 s program-time tick and a scheduler
 * task at the current program's end.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.asd.programdetail.FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.filters.OrFilter;
import ca.evtara.fiberemote.core.filters.channel.ChannelPremiumFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelSubscribedFilter;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.TaskScheduler;
import ca.evtara.fiberemote.core.stb.state.EmptyPlaybackInfo;
import ca.evtara.fiberemote.core.stb.state.EmptyPlaybackStateImpl;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.stb.state.PvrPlaybackStateImpl;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.Date;
import java.util.List;

public class WatchOnServiceImpl implements WatchOnService
{
    /**
     * Holds the subscriptions to the EPG channel-list observable and the active-device observable
     * made in the constructor.
     */
    protected final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final MyTuningServiceListener tuningServiceListener = new MyTuningServiceListener();
    private final MyStbEventListener stbEventListener = new MyStbEventListener();
    /**
     * Receives playback-state, program-time, info and awake notifications. Registering the first
     * listener triggers state generation, and removing the last one stops the scheduled EPG
     * refresh and the program-time timer.
     */
    private final SCRATCHRegisteredListeners<Listener> watchOnServiceListeners;
    /**
     * Collects every in-flight fetch started by the generate*State methods, so
     * cancelAllPreviousStateGeneration can cancel work started for an earlier channel before work
     * for the next channel begins.
     */
    private final SCRATCHCancelableManager stateGenerationCancelableManager;
    private final Logger logger = LoggerFactory.withName(this).build();

    /**
     * Starts at true. Both the device's activeStbAwake observable and onStbAwakeChanged push
     * values into it.
     */
    private final SCRATCHObservableImpl<Boolean> stbAwake = new SCRATCHObservableImpl<Boolean>(true);

    /**
     * Full channel list from the EPG service, replaced on each executed, non-pending update.
     * Channel lookups by number and the walk in getNextValidTunableChannel run over this list.
     */
    private PendingList<EpgChannel> allChannels = new PendingArrayList<EpgChannel>();
    /**
     * Subset of allChannels that is subscribed or premium. Channel up/down cycles through it, and
     * getNextValidTunableChannel returns indexes into it.
     */
    private PendingList<EpgChannel> tunableChannels = new PendingArrayList<EpgChannel>();

    /**
     * Channel whose state is being built. It is set only in generateNewStateForChannel, after the
     * previous channel has been recorded, and may be null.
     */
    private EpgChannel currentChannel;
    /**
     * Last channel number reported by a tuning success, or null before the first one. It goes into
     * empty states and log lines, and is replayed to new tuning listeners.
     */
    private Integer currentChannelNumber;
    /**
     * Number from the latest tuning success that still waits for a non-pending channel list.
     * generateNewStateForPendingChannelNumberIfLive clears it once it is consumed.
     */
    private Integer pendingChannelNumber;
    private EpgChannel previousChannel;
    /**
     * Seeded from the tuning service in the constructor, so handleChannelResults can resolve
     * previousChannel for executeLastChannel when the first list arrives.
     */
    private int previousChannelNumber;
    /**
     * Results of the latest schedule, program-detail and VOD fetches. The notifyStateFor* methods
     * read them to build the next PlaybackState.
     */
    private EpgScheduleItem currentScheduleItem;
    private ProgramDetail currentProgramDetail;
    private VodAsset currentVodAsset;
    private PlaybackState currentPlaybackState;

    private final FetchProgramDetailOperationFactory fetchProgramDetailOperationFactory;
    private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;
    private final ParentalControlService parentalControlService;
    private final DateProvider dateProvider;
    private final TaskScheduler taskScheduler;
    private final DateFormatter dateFormatter;
    private final WatchListService watchListService;
    private final WatchableDeviceService watchableDeviceService;

    /**
     * Device that receives commands and is monitored for tuning and STB events. It is swapped only
     * when the active device's id changes, while the state-building paths read the active device
     * from watchableDeviceService.
     */
    private WatchableDevice currentWatchableDevice;
    /**
     * Kept so stopMonitoringCurrentWatchableDevice can cancel the awake subscription of the device
     * being left.
     */
    private SCRATCHObservable.Token activeStbAwakeToken;
    private final SerializableStandIn<WatchOnService> standIn;

    /**
     * Scheduler task that regenerates the state when the current program ends. It is null when
     * none is registered.
     */
    private RefreshEpgScheduleItemTask refreshEpgScheduleItemTask;
    /**
     * One-shot 5000 ms timer created by postRefresh. It is null once cancelled.
     */
    private SCRATCHTimer refreshTimer;


    /**
     * 1000 ms timer that re-arms itself after every tick to send program-time updates.
     */
    private SCRATCHTimer programTimeTimer;
    /**
     * Optional time source read by now(). When it is null, the service uses dateProvider.
     */
    private WatchOnService.CurrentTimeDelegate currentTimeDelegate;

    /**
     * The active device is read first because previousChannelNumber and the monitoring
     * subscriptions depend on it. The constructor then subscribes to channel-list and device
     * changes, and ends with an empty NONE state so getState returns a value before any fetch
     * completes.
     */
    public WatchOnServiceImpl(final SerializableStandIn<WatchOnService> standIn,
                              FilteredEpgChannelService epgService,
                              final DateProvider dateProvider,
                              final WatchableDeviceService watchableDeviceService,
                              final WatchListService watchListService,
                              final TaskScheduler taskScheduler,
                              final DateFormatter dateFormatter,
                              final RightsService rightsService,
                              final Toaster toaster,
                              final FetchProgramDetailOperationFactory fetchProgramDetailOperationFactory,
                              final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                              final ParentalControlService parentalControlService)
    {
        this.watchOnServiceListeners = new SCRATCHRegisteredListeners<Listener>();
        this.stateGenerationCancelableManager = new SCRATCHCancelableManager();
        // The toaster is only checked for null and is not kept.
        Validate.notNull(toaster);
        this.standIn = standIn;
        this.fetchProgramDetailOperationFactory = fetchProgramDetailOperationFactory;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
        this.parentalControlService = parentalControlService;

        this.dateProvider = dateProvider;
        this.watchableDeviceService = watchableDeviceService;
        this.watchListService = watchListService;
        this.taskScheduler = taskScheduler;
        this.dateFormatter = dateFormatter;
        this.currentWatchableDevice = this.watchableDeviceService.getActiveWatchableDevice();
        previousChannelNumber = this.currentWatchableDevice.getTuningService().getPreviouslyTunedChannelNumber();
        this.rightsService = rightsService;

        // Each channel-list update runs handleChannelResults through
        // AllChannelListUpdatedCallback.
        subscriptionManager.add(epgService.onAllChannelListUpdated().subscribe(new AllChannelListUpdatedCallback()));
        subscriptionManager.add(this.watchableDeviceService.lastActiveWatchableDeviceInfo().subscribe(new LastActiveWatchableDeviceInfoCallback()));


        startMonitoringCurrentWatchableDevice();
        // The listener set is still empty here, so this mainly gives currentPlaybackState a
        // non-error NONE value.
        createAndNotifyStateForEmptyPlayback(ChannelType.NONE, false);
    }

    /*
     * for Java Serialization
     */
    protected Object writeReplace()
    {
        // Java serialization writes the returned object in place of this service, so listeners,
        // timers and device references are not serialized with it.
        return standIn;
    }

    private void stopMonitoringCurrentWatchableDevice()
    {
        // The awake token is cancelled and cleared before the STB and tuning listeners are
        // removed, which undoes startMonitoringCurrentWatchableDevice for the device being left.
        SCRATCHCancelableManager.safeCancel(activeStbAwakeToken);
        activeStbAwakeToken = null;
        currentWatchableDevice.getStbService().unSubscribeStbStateUpdatedUpdated(stbEventListener);
        currentWatchableDevice.getTuningService().unregisterTuningServiceListener(tuningServiceListener);
    }

    private void startMonitoringCurrentWatchableDevice()
    {
        // The same listener instances are reused for every device, so switching devices needs only
        // the matching unregister calls.
        currentWatchableDevice.getTuningService().registerTuningServiceListener(tuningServiceListener);
        currentWatchableDevice.getStbService().subscribeStbStateUpdatedUpdated(stbEventListener);
        activeStbAwakeToken = currentWatchableDevice.getStbService().activeStbAwake().subscribe(new CurrentWatchableDeviceActiveStbAwakeCallback());
    }

    /**
     * Determine if watched show changed between two different PlaybackState instances
     *
     * @param previousState
     * @param currentPlaybackState
     * @return true if the watched show change, false otherwise
     */
    private static boolean didWatchedShowChange(final PlaybackState previousState, final PlaybackState currentPlaybackState)
    {
        // Worked cases: both states null gives false, and exactly one null or a differing
        // isFromStb gives true. With both channels set and equal, the external ids decide, so "A"
        // versus "B" gives true, while a blank id on either side leaves false. If either state has
        // no tuned channel, the result stays at its initial true.
        boolean result = true;
        if (previousState == null && currentPlaybackState == null)
        {
            result = false;
        }
        else if (previousState == null || currentPlaybackState == null || previousState.isFromStb() != currentPlaybackState.isFromStb())
        {
            result = true;
        }
        else
        {
            EpgChannel currentStateChannel = currentPlaybackState.getTunedChannel();
            boolean isCurrentStateHasChannelNumber = currentStateChannel != null;
            EpgChannel previousStateChannel = previousState.getTunedChannel();
            boolean isPreviousStateHasChannelNumber = previousStateChannel != null;
            if (isCurrentStateHasChannelNumber && isPreviousStateHasChannelNumber)
            {
                result = false == currentStateChannel.equals(previousStateChannel);
            }
            // This runs only when both channels were present and equal. The program-id comparison
            // can then turn the result back to true.
            if (result == false)
            {
                String currentStateProgramId = getProgramIdForPlaybackState(currentPlaybackState);
                boolean isCurrentStateHasProgramId = StringUtils.isNotBlank(currentStateProgramId);
                String previousStateProgramId = getProgramIdForPlaybackState(previousState);
                boolean isPreviousStateHasProgramId = StringUtils.isNotBlank(previousStateProgramId);
                if (isCurrentStateHasProgramId && isPreviousStateHasProgramId)
                {
                    result = false == currentStateProgramId.equals(previousStateProgramId);
                }
            }
        }
        return result;
    }

    private static String getProgramIdForPlaybackState(final PlaybackState currentPlaybackState)
    {
        // Returns "" for a null state or a null external id. The caller treats a blank value as
        // "no program id" and skips the comparison.
        return (currentPlaybackState != null && currentPlaybackState.getExternalId() != null) ? currentPlaybackState.getExternalId() : "";
    }

    /**
     * Called on every executed, non-pending channel-list update. It rebuilds the tunable list and
     * resolves previousChannel from the stored number. It then reconciles currentChannel with the
     * new list before any pending channel number is consumed.
     */
    private void handleChannelResults(PendingList<EpgChannel> allChannels)
    {
        this.allChannels = allChannels;
        tunableChannels = generateTunableChannelsList(this.allChannels);

        // Only tunable channels are searched, so a previous channel that is neither subscribed nor
        // premium leaves previousChannel unchanged.
        for (EpgChannel channel : tunableChannels)
        {
            if (previousChannelNumber == channel.getChannelNumber())
            {
                previousChannel = channel;
                break;
            }
        }

        updateCurrentChannel();
        generateNewStateForPendingChannelNumberIfLive();
    }

    /**
     * The list may hold new channel objects. If the channel with the same number no longer equals
     * currentChannel, or is gone so the lookup returns null, the state is rebuilt for what the new
     * list holds.
     */
    private void updateCurrentChannel()
    {
        if (currentChannel != null)
        {
            EpgChannel channel = findChannelByNumber(currentChannel.getChannelNumber());
            if (currentChannel.equals(channel) == false)
            {
                logger.i("WatchOnService handleChannelResults, currentChannel is different from the one in the new channels list");
                generateNewStateForChannel(channel);
            }
        }
    }

    private PendingList<EpgChannel> generateTunableChannelsList(PendingList<EpgChannel> allChannels)
    {
        // A channel counts as tunable when either sub-filter accepts it, that is, it is subscribed
        // or premium.
        OrFilter<EpgChannel> orFilter = new OrFilter<EpgChannel>();
        orFilter.addSubFilter(new EpgChannelSubscribedFilter());
        orFilter.addSubFilter(new ChannelPremiumFilter());

        FilteredList<EpgChannel> filteredTunableChannels = new FilteredList<EpgChannel>(allChannels, orFilter);

        // The filtered result is wrapped in a new PendingArrayList, so later indexOf and get calls
        // run against that list.
        return new PendingArrayList<EpgChannel>(filteredTunableChannels);
    }

    /**
     * Central entry point for building a state. Earlier fetches and timers are cancelled first.
     * previousChannel is updated before currentChannel is overwritten, and the type is read
     * afterwards, so the NONE fallback in getCurrentlyPlayingChannelType sees the newly selected
     * channel.
     */
    private synchronized void generateNewStateForChannel(final EpgChannel selectedEpgChannel)
    {
        cancelAllPreviousStateGeneration();

        updatePreviousChannel(selectedEpgChannel);

        this.currentChannel = selectedEpgChannel;
        ChannelType type = getCurrentlyPlayingChannelType();
        // Five types share the schedule-based live path. PVR and VOD need the STB's external
        // program id, and NONE publishes an empty state without error.
        switch (type)
        {
            case NONE:
            {
                createAndNotifyStateForEmptyPlayback(type, false);
                break;
            }
            case PROMO:
            case APP:
            case LIVE:
            case PPV:
            case VOD_PLAYLIST:
            {
                generateLiveState(type);
                break;
            }
            case PVR:
            {
                generatePvrState();
                break;
            }
            case VOD:
            {
                generateVodState();
                break;
            }
            default:
                // Reached only for a ChannelType value that none of the cases above handle.
                throw new InvalidChannelTypeRuntimeException();
        }
    }

    /**
     * A tuned number can only be matched once allChannels is no longer pending. Until then the
     * number stays in pendingChannelNumber, and handleChannelResults calls this again when a list
     * arrives.
     */
    private void generateNewStateForPendingChannelNumberIfLive()
    {
        // A local reference keeps one list for the whole loop even if allChannels is replaced
        // meanwhile.
        final PendingList<EpgChannel> channelsCopy = allChannels;
        if (channelsCopy.isPending() == false && pendingChannelNumber != null)
        {
            final int pendingChannelNumberCopy = pendingChannelNumber;
            // Zero and negative numbers (for example -1) match no channel here and are just
            // cleared below.
            if (pendingChannelNumberCopy > 0)
            {
                for (final EpgChannel channel : channelsCopy)
                {
                    if (channel.getChannelNumber() == pendingChannelNumberCopy)
                    {
                        // Only live-type channels get a state here. A matching PVR or VOD channel
                        // is skipped without generating anything, and the pending number is still
                        // cleared.
                        if (isChannelTypeAssociatedToLiveState(channel.getType()))
                        {
                            generateNewStateForChannel(channel);
                        }
                        break;
                    }
                }
            }
            // The number is consumed once a list is available, whether or not a channel matched.
            // For example, pending 42 with no channel 42 is simply dropped.
            pendingChannelNumber = null;
        }
    }

    private boolean isChannelTypeAssociatedToLiveState(final ChannelType channelType)
    {
        final boolean isLiveState;
        switch (channelType)
        {
            case PROMO:
            case APP:
            case LIVE:
            case PPV:
            case VOD_PLAYLIST:
            {
                isLiveState = true;
                break;
            }
            default:
            {
                isLiveState = false;
            }
        }
        return isLiveState;
    }

    /**
     * Rebuilds the state for whatever the STB reports as its current channel number. It does
     * nothing while the list is pending or when that number is not in allChannels.
     */
    private void generateStateForCurrentlyPlayingChannel()
    {
        if (allChannels != null && allChannels.isPending() == false)
        {
            EpgChannel channel = findChannelByNumber(watchableDeviceService.getActiveWatchableDevice().getStbService().getCurrentChannelNumber());
            if (channel != null)
            {
                generateNewStateForChannel(channel);
            }
        }
    }

    /**
     * Linear scan that returns the first channel with that number, or null. It searches
     * allChannels, not just tunable channels.
     */
    private EpgChannel findChannelByNumber(int currentChannelNumber)
    {
        for (EpgChannel channel : allChannels)
        {
            if (channel.getChannelNumber() == currentChannelNumber)
            {
                return channel;
            }
        }

        return null;
    }

    /**
     * A blank external id gives an empty PVR state without error, and a missing channel gives one
     * in error. Otherwise it fetches the schedule item at now() and then the program detail for
     * the external id as one sequence. handleProgramDetailResult handles the result.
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
            createAndNotifyStateForEmptyPlayback(ChannelType.PVR, true);
        }
        else
        {
            logger.i("WatchOnService generatePvrState: for ChannelType: " + ChannelType.PVR + " for currentChannelNumber: " + currentChannelNumber + " PVR External Id: " + currentExternalProgramId);
            final SCRATCHSequentialOperation<ProgramDetail> sequentialOperation = new SCRATCHSequentialOperation<ProgramDetail>(ProgramDetail.class);
            // Registering the sequence lets the next generateNewStateForChannel cancel it together
            // with both chained fetches.
            stateGenerationCancelableManager.add(sequentialOperation);
            final SCRATCHContinuation<Void, List<EpgScheduleItem>> fetchEpgScheduleItemsContinuation = new SCRATCHContinuation<Void, List<EpgScheduleItem>>()
            {
                SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemOperation;

                @Override
                public void then(final SCRATCHOperationResult<Void> previousResult, final ResultDispatcher<List<EpgScheduleItem>> resultDispatcher)
                {
                    // Only the item airing at now() is needed, so one item is requested.
                    final int pageSize = 1;
                    // currentChannel is read when the step runs, not when the sequence is built.
                    fetchEpgScheduleItemOperation = currentChannel.createANewFetchEpgScheduleItemOperation(now(), pageSize);
                    fetchEpgScheduleItemOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>()
                    {
                        @Override
                        public void onEvent(final SCRATCHObservable.Token subscriptionToken, final SCRATCHOperationResult<List<EpgScheduleItem>> fetchEpgScheduleItemResult)
                        {
                            if (fetchEpgScheduleItemResult.isExecuted())
                            {
                                resultDispatcher.dispatchSuccess(fetchEpgScheduleItemResult.getSuccessValue());
                            }
                            else
                            {
                                resultDispatcher.dispatchErrors(fetchEpgScheduleItemResult.getErrors());
                            }
                        }
                    });
                    fetchEpgScheduleItemOperation.start();
                }
            };
            final SCRATCHContinuation<List<EpgScheduleItem>, ProgramDetail> fetchProgramDetailContinuation = new SCRATCHContinuation<List<EpgScheduleItem>, ProgramDetail>()
            {
                SCRATCHOperation<ProgramDetail> fetchProgramDetailOperation;

                @Override
                public void then(final SCRATCHOperationResult<List<EpgScheduleItem>> previousResult, final ResultDispatcher<ProgramDetail> resultDispatcher)
                {
                    // The schedule item is stored before the detail fetch, because
                    // notifyStateForCurrentProgramDetail builds the state from both. An empty
                    // result list leaves it null.
                    currentScheduleItem = SCRATCHCollectionUtils.firstOrNull(previousResult.getSuccessValue());
                    fetchProgramDetailOperation = fetchProgramDetailOperationFactory.createNew(currentExternalProgramId, parentalControlService);
                    fetchProgramDetailOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<ProgramDetail>>()
                    {
                        @Override
                        public void onEvent(final SCRATCHObservable.Token subscriptionToken, final SCRATCHOperationResult<ProgramDetail> fetchProgramDetailResult)
                        {
                            if (fetchProgramDetailResult.isExecuted())
                            {
                                resultDispatcher.dispatchSuccess(fetchProgramDetailResult.getSuccessValue());
                            }
                            else
                            {
                                resultDispatcher.dispatchErrors(fetchProgramDetailResult.getErrors());
                            }
                        }
                    });
                    fetchProgramDetailOperation.start();
                }
            };
            // The detail step is chained with continueWithSuccess after the schedule step, and the
            // final result reaches handleProgramDetailResult through the didFinishEvent
            // subscription below.
            sequentialOperation.beginWith(fetchEpgScheduleItemsContinuation).continueWithSuccess(fetchProgramDetailContinuation).startSequence();
            sequentialOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<ProgramDetail>>()
            {
                @Override
                public void onEvent(final SCRATCHObservable.Token subscriptionToken, final SCRATCHOperationResult<ProgramDetail> programDetailResult)
                {
                    handleProgramDetailResult(programDetailResult);
                }
            });
        }
    }

    /**
     * A blank external id gives an empty VOD state without error. Otherwise the asset with that id
     * is fetched, and handleVodAssetResult handles the result. The fetch is registered for
     * cancellation like the other paths.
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
            logger.i("WatchOnService generateVodState: for ChannelType: " + ChannelType.VOD + " for currentChannelNumber: " + currentChannelNumber + " VOD External Id: " + currentExternalProgramId);
            FetchVodAssetOperation fetchVodAssetOperation = fetchVodAssetOperationFactory.createNewForAssetId(currentExternalProgramId, parentalControlService);
            stateGenerationCancelableManager.add(fetchVodAssetOperation);
            fetchVodAssetOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<FetchVodAssetOperation.Result>()
            {
                @Override
                public void onEvent(final SCRATCHObservable.Token subscriptionToken, final FetchVodAssetOperation.Result eventData)
                {
                    handleVodAssetResult(eventData);
                }
            });
            fetchVodAssetOperation.start();
        }
    }

    /**
     * With no current channel, this publishes an empty state in error with the caller's type.
     * Otherwise it fetches one schedule item from now() and passes the result to
     * handleScheduleItemsResult.
     */
    private void generateLiveState(final ChannelType channelType)
    {
        if (currentChannel == null)
        {
            createAndNotifyStateForEmptyPlayback(channelType, true);
        }
        else
        {
            logger.i("WatchOnService generateLiveState: for ChannelType: " + channelType + " for currentChannel: " + currentChannel);
            final int maxItem = 1;
            final SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemOperation = currentChannel.createANewFetchEpgScheduleItemOperation(now(), maxItem);
            stateGenerationCancelableManager.add(fetchEpgScheduleItemOperation);
            fetchEpgScheduleItemOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>()
            {
                @Override
                public void onEvent(final SCRATCHObservable.Token subscriptionToken, final SCRATCHOperationResult<List<EpgScheduleItem>> scheduleItemsResult)
                {
                    handleScheduleItemsResult(scheduleItemsResult);
                }
            });
            fetchEpgScheduleItemOperation.start();
        }
    }

    /**
     * The STB's reported type wins unless it is NONE while a channel is selected. For example, the
     * STB reports NONE but currentChannel is a LIVE channel, so LIVE is returned. With no channel
     * and NONE, the result stays NONE.
     */
    private ChannelType getCurrentlyPlayingChannelType()
    {
        final StbService stbService = watchableDeviceService.getActiveWatchableDevice().getStbService();
        ChannelType currentChannelTypeFromStb = stbService.getCurrentChannelType();
        final boolean isChannelTypeNoneFromStb = (currentChannelTypeFromStb == ChannelType.NONE);
        final boolean hasCurrentChannelButChannelTypeNone = (isChannelTypeNoneFromStb && (currentChannel != null));
        if (hasCurrentChannelButChannelTypeNone)
        {
            // Fall back on the channel type of the current channel
            currentChannelTypeFromStb = currentChannel.getType();
        }
        return currentChannelTypeFromStb;
    }

    /**
     * Should be called before new channel is set, in order to have the previous channel up to date.
     * The previous channel is only saved when it's different from the current one.
     *
     * @param selectedEpgChannel
     */
    private void updatePreviousChannel(final EpgChannel selectedEpgChannel)
    {
        // Worked cases: current 5 and selected 7 stores 5, and current 5 and selected null stores
        // 5. Selecting another object numbered 5, or having no current channel, leaves
        // previousChannel unchanged.
        if (isCurrentChannelChanging(selectedEpgChannel))
        {
            previousChannel = currentChannel;
            previousChannelNumber = previousChannel.getChannelNumber();
        }
    }

    /**
     * Stops both refresh timers, cancels every registered fetch and drops the scheduled EPG
     * refresh, so no timer or callback from the earlier state generation keeps running.
     */
    private void cancelAllPreviousStateGeneration()
    {
        stopRefreshStatusTimer();
        this.stateGenerationCancelableManager.cancelAll();
        unregisterRefreshEpgScheduleItemTask();
    }

    private synchronized void unregisterRefreshEpgScheduleItemTask()
    {
        if (refreshEpgScheduleItemTask != null)
        {
            taskScheduler.unregisterTask(refreshEpgScheduleItemTask);
            refreshEpgScheduleItemTask = null;
            logger.i("Unregistered refreshEpgScheduleItemTask");
        }
    }

    /**
     * Changes are judged by channel number only: equal numbers on different objects do not count
     * as a change, and going from null to a channel does not count either.
     */
    private boolean isCurrentChannelChanging(final EpgChannel selectedEpgChannel)
    {
        final boolean currentChannelChanging;
        final boolean bothChannelsExistAndAreDifferent = (currentChannel != null && selectedEpgChannel != null) &&
                                                         (selectedEpgChannel.getChannelNumber() != currentChannel.getChannelNumber());
        final boolean clearingChannel = (selectedEpgChannel == null) && (currentChannel != null);

        currentChannelChanging = (bothChannelsExistAndAreDifferent || clearingChannel);
        return currentChannelChanging;
    }

    private void handleScheduleItemsResult(final SCRATCHOperationResult<List<EpgScheduleItem>> operationResult)
    {
        // An executed result with no item covering now() is treated like an error, and an empty
        // LIVE state in error is published whatever the channel's live-type was.
        if (operationResult.isExecuted())
        {
            currentScheduleItem = getCurrentScheduleItem(operationResult.getSuccessValue());
            if (currentScheduleItem == null)
            {
                logger.i("WatchOnService miss in getCurrentScheduleItem " + operationResult.getSuccessValue());
                createAndNotifyStateForEmptyPlayback(ChannelType.LIVE, true);
            }
            else
            {
                notifyStateForCurrentSchedule();
            }
        }
        else if (operationResult.hasErrors())
        {
            createAndNotifyStateForEmptyPlayback(ChannelType.LIVE, true);
        }
    }

    /**
     * Same outcomes as the schedule handler, with the PVR type: success builds the state from the
     * detail, errors publish an empty state in error, and anything else is ignored.
     */
    private void handleProgramDetailResult(final SCRATCHOperationResult<ProgramDetail> operationResult)
    {
        if (operationResult.isExecuted())
        {
            currentProgramDetail = operationResult.getSuccessValue();
            notifyStateForCurrentProgramDetail();
        }
        else if (operationResult.hasErrors())
        {
            createAndNotifyStateForEmptyPlayback(ChannelType.PVR, true);
        }
    }

    /**
     * VOD counterpart: the asset is stored in currentVodAsset before notifying, and that field is
     * also read later by isCurrentlyPlayableOnDevice.
     */
    private void handleVodAssetResult(final FetchVodAssetOperation.Result operationResult)
    {
        if (operationResult.isExecuted())
        {
            currentVodAsset = operationResult.getSuccessValue();
            notifyStateForCurrentVodAsset();
        }
        else if (operationResult.hasErrors())
        {
            createAndNotifyStateForEmptyPlayback(ChannelType.VOD, true);
        }
    }

    private final RightsService rightsService;

	/**
	 * With no state it returns false. Otherwise the tuned channel is checked, or currentVodAsset
	 * when the state has no channel, and the rights service gives the answer.
	 */
	@Override
    public boolean isCurrentlyPlayableOnDevice()
    {
        final boolean result;
        if (currentPlaybackState == null)
        {
            result = false;
        }
        else
        {
            Playable playable = currentPlaybackState.getTunedChannel();
            if (playable == null)
            {
                playable = currentVodAsset;
            }
            result = rightsService.isCurrentlyPlayableOnDevice(playable);
        }
        return result;
    }

    /**
     * Returns the first valid item whose half-open interval [start, start + duration) contains
     * now(), or null for a null list or no match.
     */
    private EpgScheduleItem getCurrentScheduleItem(final List<EpgScheduleItem> scheduleItems)
    {
        EpgScheduleItem onNowSchedule = null;
        if (scheduleItems != null)
        {
            final Date now = now();
            for (final EpgScheduleItem epgScheduleItem : scheduleItems)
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

    private boolean isDateWithinSchedule(final Date dateToCheck, final EpgScheduleItem epgScheduleItem)
    {
        boolean result = false;
        if (epgScheduleItem.isValid())
        {
            final Date startDate = epgScheduleItem.getStartDate();
            // The end is derived from the start plus the duration. For example, start T with 30
            // minutes ends at T+30 min, so T+29 min matches and T+30 min does not.
            final Date endDate = DateUtils.addMinutes(epgScheduleItem.getStartDate(), epgScheduleItem.getDurationInMinutes());

            if (dateToCheck.compareTo(startDate) >= 0 && dateToCheck.compareTo(endDate) < 0)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * The STB service builds the state from the channel and schedule item. Listeners and the
     * analytics event fire only when the watched show changed. Rescheduling the EPG refresh and
     * restarting both timers happen on every call, so an unchanged show still keeps its timers
     * running.
     */
    private synchronized void notifyStateForCurrentSchedule()
    {
        logger.i("WatchOnService notifyStateForCurrentSchedule");
        final WatchableDevice activeWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
        final StbService stbService = activeWatchableDevice.getStbService();

        final PlaybackState previousState = currentPlaybackState;
        currentPlaybackState = stbService.generateState(currentChannel, currentScheduleItem, this.dateProvider, this.dateFormatter);
        boolean didWatchedShowChange = didWatchedShowChange(previousState, currentPlaybackState);
        logger.i("WatchOnService didWatchedShowChange:" + didWatchedShowChange);

        if (didWatchedShowChange)
        {
            notifyStateListeners();

            // Handheld devices log a watch-on-device event and every other device type logs a
            // watch-on-TV event.
            if (activeWatchableDevice.getWatchableDeviceInfo().getType() == WatchableDeviceType.HANDHELD)
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_DEVICE, AnalyticsContentFactory.createFrom(currentChannel, currentScheduleItem));
            }
            else
            {
                FonseAnalyticsLog.event(FonseAnalyticsEventName.WATCH_ON_TV, AnalyticsContentFactory.createFrom(currentChannel, currentScheduleItem));
            }
        }
        // The delay is computed from the end of the current schedule item.
        scheduleNextEpgScheduleItemUpdate(currentScheduleItem);
        startRefreshProgramStatusTimer();
        postRefresh();
    }

    /**
     * VOD counterpart of notifyStateForCurrentSchedule. It registers no end-of-program refresh
     * because no schedule item is involved.
     */
    private synchronized void notifyStateForCurrentVodAsset()
    {
        final WatchableDevice activeWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
        final StbService stbService = activeWatchableDevice.getStbService();

        logger.i("WatchOnService notifyStateForCurrentVodAsset: " + currentVodAsset);
        final PlaybackState previousState = currentPlaybackState;
        currentPlaybackState = stbService.generateState(currentVodAsset);

        boolean didWatchedShowChange = didWatchedShowChange(previousState, currentPlaybackState);
        logger.i("WatchOnService didWatchedShowChange:" + didWatchedShowChange);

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
     * PVR counterpart. The state combines the program detail with the channel and schedule item,
     * and the analytics content comes from the channel and schedule item rather than the detail.
     */
    private synchronized void notifyStateForCurrentProgramDetail()
    {
        final WatchableDevice activeWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
        final StbService stbService = activeWatchableDevice.getStbService();

        logger.i("WatchOnService notifyStateForCurrentProgramDetail: " + currentProgramDetail.getProgramId());
        final PlaybackState previousState = currentPlaybackState;
        currentPlaybackState = stbService.generateState(currentProgramDetail, currentChannel, currentScheduleItem);

        boolean didWatchedShowChange = didWatchedShowChange(previousState, currentPlaybackState);
        logger.i("WatchOnService didWatchedShowChange:" + didWatchedShowChange);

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
     * Debounced refresh: each call cancels the pending timer and starts a new 5000 ms one. For
     * example, two tunes 3 s apart produce one refresh 5 s after the second. When it fires, the
     * tuning service is asked to refresh the current program.
     */
    private void postRefresh()
    {
        cancelPostRefresh();
        refreshTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
        refreshTimer.schedule(new SCRATCHTimerCallback()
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
     * Always notifies listeners, with no show-change check. currentChannelNumber may still be null
     * here.
     */
    private void createAndNotifyStateForEmptyPlayback(final ChannelType currentChannelType, final boolean currentStateIsInError)
    {
        logger.i("WatchOnService createAndNotifyStateForEmptyPlayback: for channelType: " + currentChannelType + " for currentChannelNumber:  " + currentChannelNumber + " isInError: " + currentStateIsInError);
        currentPlaybackState = new EmptyPlaybackStateImpl(currentChannelType, currentChannelNumber, currentStateIsInError);
        notifyStateListeners();
    }

    private synchronized void stopRefreshStatusTimer()
    {
        cancelPostRefresh();
        SCRATCHCancelableManager.safeCancel(programTimeTimer);
    }

    /**
     * Replaces any running tick timer with a new 1000 ms one, so only one tick chain is active.
     */
    private synchronized void startRefreshProgramStatusTimer()
    {
        SCRATCHCancelableManager.safeCancel(programTimeTimer);
        programTimeTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
        programTimeTimer.schedule(onProgramTimerCallback(), 1000);
    }

    private SCRATCHTimerCallback onProgramTimerCallback()
    {
        return new SCRATCHTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                notifyProgramTimeChange();
                // Re-arming after each tick turns the one-shot timer into a once-per-second
                // update. The chain stops only through stopRefreshStatusTimer or when the last
                // listener leaves.
                startRefreshProgramStatusTimer();
            }
        };
    }

    private synchronized void notifyProgramTimeChange()
    {
        // The state is captured once, so every listener in this round gets the same object even if
        // currentPlaybackState is replaced during notification.
        final PlaybackState currentPlaybackStateCopy = currentPlaybackState;
        watchOnServiceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<Listener>()
        {
            @Override
            public void executeCallbackForListener(final Listener listener)
            {
                listener.onProgramTimeChange(currentPlaybackStateCopy);
            }
        });
    }

    private synchronized void notifyStateListeners()
    {
        final PlaybackState currentPlaybackStateCopy = currentPlaybackState;
        watchOnServiceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<Listener>()
        {
            @Override
            public void executeCallbackForListener(final Listener listener)
            {
                listener.onCurrentlyPlayingItemChanged(currentPlaybackStateCopy);
            }
        });
    }

    private synchronized void notifyInfoChangedListeners()
    {
        final PlaybackState currentPlaybackStateCopy = currentPlaybackState;
        watchOnServiceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<Listener>()
        {
            @Override
            public void executeCallbackForListener(final Listener listener)
            {
                listener.onInfoChanged(currentPlaybackStateCopy);
            }
        });
    }

    private synchronized void notifyAwakeStateChangedListeners()
    {
        watchOnServiceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<Listener>()
        {
            @Override
            public void executeCallbackForListener(final Listener listener)
            {
                // isStbOn() is evaluated separately for each listener.
                listener.onAwakeStateChanged(isStbOn());
            }
        });
    }

    /**
     * The first registration triggers a state rebuild from the STB. The new listener then gets the
     * state held right now, which may be the previous one if the rebuild is still fetching, and
     * receives the new one through the normal notification.
     */
    @Override
    public synchronized void registerWatchOnServiceListener(final WatchOnService.Listener watchOnServiceListener)
    {
        final boolean wasEmpty = watchOnServiceListeners.isEmpty();
        watchOnServiceListeners.add(watchOnServiceListener);
        if (wasEmpty)
        {
            generateStateForCurrentlyPlayingChannel();
        }
        if (currentPlaybackState != null)
        {
            watchOnServiceListener.onCurrentlyPlayingItemChanged(currentPlaybackState);
        }
    }

    @Override
    public synchronized void unregisterWatchOnServiceListener(final WatchOnService.Listener watchOnServiceListener)
    {
        // Removing a listener that was never added fails this validation.
        Validate.isTrue(watchOnServiceListeners.remove(watchOnServiceListener), "Trying to un-subscribe a listener not previously subscribed.");
        // With no listeners left, the end-of-program task and the tick timer are stopped. The 5 s
        // post-refresh timer is not touched here.
        if (watchOnServiceListeners.isEmpty())
        {
            unregisterRefreshEpgScheduleItemTask();
            SCRATCHCancelableManager.safeCancel(programTimeTimer);
            programTimeTimer = null;
        }
    }

    /**
     * Listeners of this service's own tuning events. They are fed from MyTuningServiceListener
     * after the device's tuning service reports success or failure.
     */
    private final SCRATCHRegisteredListeners<TuningService.Listener> tuningServiceListeners = new SCRATCHRegisteredListeners<TuningService.Listener>();

    @Override
    public synchronized void registerTuningServiceListener(TuningService.Listener tuningServiceListener)
    {
        tuningServiceListeners.add(tuningServiceListener);

        // A new tuning listener immediately gets the last successful channel number, if any.
        if (currentChannelNumber != null)
        {
            tuningServiceListener.onSuccess(currentChannelNumber.intValue());
        }
    }

    @Override
    public synchronized void unregisterTuningServiceListener(TuningService.Listener tuningServiceListener)
    {
        tuningServiceListeners.remove(tuningServiceListener);
    }

    @Override
    public void setCurrentTimeDelegate(WatchOnService.CurrentTimeDelegate currentTimeDelegate)
    {
        this.currentTimeDelegate = currentTimeDelegate;
        // Rebuilds the state so the schedule lookup runs against the new time source.
        generateStateForCurrentlyPlayingChannel();
    }

    /**
     * All schedule lookups, window checks and refresh delays go through this, so a delegate shifts
     * every time comparison.
     */
    private Date now()
    {
        return currentTimeDelegate != null ? currentTimeDelegate.currentTime() : dateProvider.now();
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
     * Nothing happens without a state or with an empty tunable list. A tuned channel numbered -1
     * is handled as last channel. With no tuned channel, a raw up or down command goes to the STB,
     * and an increment of 0 then does nothing.
     */
    private void incrementChannel(int channelIncrement)
    {
        if ((currentPlaybackState != null) && tunableChannels.isEmpty() == false)
        {
            EpgChannel tunedChannel = currentPlaybackState.getTunedChannel();
            if (tunedChannel != null)
            {
                if (tunedChannel.getChannelNumber() == -1)
                {
                    executeLastChannel();
                }
                else
                {
                    // The result is an index into tunableChannels. Out-of-range values mean the
                    // walk fell off one end, and the branches below wrap to the first or last
                    // tunable channel.
                    int newChannel = getNextValidTunableChannel(tunedChannel, channelIncrement);
                    if (newChannel >= 0 && newChannel < tunableChannels.size())
                    {
                        tuneChannelNumber(tunableChannels.get(newChannel).getChannelNumber());
                    }
                    else if (newChannel >= tunableChannels.size())
                    {
                        // Cycle to beginning of channel list
                        tuneChannelNumber(tunableChannels.get(0).getChannelNumber());
                    }
                    else if (newChannel < 0)
                    {
                        // Cycle to end of channel list
                        tuneChannelNumber(tunableChannels.get(tunableChannels.size() - 1).getChannelNumber());
                    }
                }
            }
            else if (channelIncrement > 0)
            {
                // Without a tuned channel, there is no position in the list to step from, so the
                // STB moves the channel itself.
                currentWatchableDevice.getStbService().sendStbCommand(StbService.STBCommand.CHANNEL_UP);
            }
            else if (channelIncrement < 0)
            {
                currentWatchableDevice.getStbService().sendStbCommand(StbService.STBCommand.CHANNEL_DOWN);
            }
        }
    }

    /**
     * If the current channel is not in allChannels, indexOf gives -1. An increment of +1 then
     * starts the walk at the first channel, while -1 immediately returns -1 and wraps to the last
     * tunable channel.
     */
    private int getNextValidTunableChannel(final EpgChannel currentChannel, final int increment)
    {
        int next;
        int indexInAllChannels = allChannels.indexOf(currentChannel);
        // Walks allChannels from the current channel by the increment, skipping channels that are
        // not in tunableChannels. It returns an index into tunableChannels, not a channel number.
        // Once the walk would step past the end of allChannels it returns tunableChannels.size(),
        // and past the start it returns -1, so the caller wraps around. For example, with
        // allChannels [2,3,5], tunableChannels [2,5] and current channel 2, an increment of +1
        // skips 3 and returns 1, which is channel 5. From 5 the same step returns 2, which the
        // caller wraps to channel 2.
        do
        {
            if ((indexInAllChannels + increment >= allChannels.size()) || indexInAllChannels + increment < 0)
            {
                next = (increment > 0) ? tunableChannels.size() : -1;
                break;
            }
            indexInAllChannels += increment;
            final EpgChannel channel = allChannels.get(indexInAllChannels);
            next = tunableChannels.indexOf(channel);
        }
        while (next == -1);
        return next;
    }

    @Override
    public void executeLastChannel()
    {
        // Does nothing until a previous channel has been resolved, either from the stored number
        // on a channel-list update or by an actual channel change.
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

    @Override
    public void executePlayPause()
    {
        // A positive seek speed is taken as playing, so the toggle is logged as a pause. Anything
        // else, including no state, is logged as play.
        if (currentPlaybackState != null && currentPlaybackState.currentSeekSpeed() > 0)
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

    @Override
    public void refreshState()
    {
        currentWatchableDevice.getTuningService().refreshCurrentProgram();
    }

    @Override
    public boolean isStbOn()
    {
        // The box counts as on only when it is both available and on.
        return currentWatchableDevice.getStbService().isStbAvailable() && currentWatchableDevice.getStbService().isStbOn();
    }

    @Override
    public boolean isStbAvailable()
    {
        return currentWatchableDevice.getStbService().isStbAvailable();
    }

    @Override
    public void tuneChannelNumber(int channelNumber)
    {
        // Timers are stopped before tuning so no stale program-time tick or refresh runs for the
        // old channel. The new state follows from the tuning-success callback, with postRefresh as
        // a later recheck.
        stopRefreshStatusTimer();
        currentWatchableDevice.getTuningService().tuneChannelNumber(channelNumber);
        postRefresh();
    }

    @Override
    public void tuneRecording(final String recordingId)
    {
        // When the current PVR state already plays this recording id, the tune is skipped but the
        // refresh is still posted. For example, current "r1" and request "r1" only refresh after 5
        // s.
        if (isRecordingAlreadyTuned(recordingId) == false)
        {
            stopRefreshStatusTimer();
            FonseAnalyticsLog.event(FonseAnalyticsEventName.PLAY_RECORDING);
            currentWatchableDevice.getTuningService().tuneRecording(recordingId);
        }
        postRefresh();
    }

    @Override
    public void tuneRecording(final String recordingId, final int videoPositionInSeconds)
    {
        if (isRecordingAlreadyTuned(recordingId) == false)
        {
            stopRefreshStatusTimer();
            FonseAnalyticsLog.event(FonseAnalyticsEventName.PLAY_RECORDING);
            currentWatchableDevice.getTuningService().tuneRecording(recordingId, videoPositionInSeconds);
        }
        postRefresh();
    }

    private boolean isRecordingAlreadyTuned(String recordingId)
    {
        final boolean isRecordingAlreadyTuned;
        final PlaybackState currentState = currentPlaybackState;
        if (currentState instanceof PvrPlaybackStateImpl)
        {
            final PvrPlaybackStateImpl currentPvrState = (PvrPlaybackStateImpl) currentState;
            // The comparison is null-safe, so a null recording id matches a current state whose
            // recording id is also null.
            isRecordingAlreadyTuned = SCRATCHObjectUtils.nullSafeObjectEquals(currentPvrState.getRecordingId(), recordingId);
        }
        else
        {
            isRecordingAlreadyTuned = false;
        }
        return isRecordingAlreadyTuned;
    }

    @Override
    public void tuneVodAsset(final VodAsset vodAsset)
    {
        final VodAssetTuningAction vodTuningAction = tuningActionForVodAsset(vodAsset);
        tuneVodAsset(vodAsset, vodTuningAction);
    }

    /**
     * PAGE when the asset is neither rented nor SVOD, FEATURE otherwise. For example, an unrented
     * SVOD asset gets FEATURE.
     */
    private VodAssetTuningAction tuningActionForVodAsset(final VodAsset vodAsset)
    {
        return ((!isAssetRented(vodAsset) && !isAssetAnSVOD(vodAsset)) ? VodAssetTuningAction.PAGE : VodAssetTuningAction.FEATURE);
    }

    private boolean isAssetRented(final VodAsset vodAsset)
    {
        return watchListService.isAssetRented(vodAsset);
    }

    private boolean isAssetAnSVOD(final VodAsset vodAsset)
    {
        return vodAsset.getProductType().equals(ProductType.SVOD);
    }

    /**
     * Shared by both VOD entry points. It follows the same stop-timers, tune, post-refresh order
     * as channel tuning and adds a play-on-demand analytics event.
     */
    public void tuneVodAsset(final VodAsset vodAsset, VodAssetTuningAction vodAssetTuningAction)
    {
        stopRefreshStatusTimer();
        FonseAnalyticsLog.event(FonseAnalyticsEventName.PLAY_ON_DEMAND);
        currentWatchableDevice.getTuningService().tuneVodAsset(vodAsset, vodAssetTuningAction);
        postRefresh();
    }

    /**
     * These forward tuning results to this service's own tuning listeners.
     */
    private void notifyTunedChannelUpdateSuccess(final int channelNumber)
    {
        tuningServiceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<TuningService.Listener>()
        {
            @Override
            public void executeCallbackForListener(final TuningService.Listener listener)
            {
                listener.onSuccess(channelNumber);
            }
        });
    }

    private void notifyTunedChannelUpdateFailure(final int tunedChannelNumber, final int failedChannelNumber)
    {
        tuningServiceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<TuningService.Listener>()
        {
            @Override
            public void executeCallbackForListener(final TuningService.Listener listener)
            {
                listener.onFailure(tunedChannelNumber, failedChannelNumber);
            }
        });
    }

    /**
     * Receives tuning results from the current device's tuning service, updates the channel
     * bookkeeping and state, then relays the result to this service's tuning listeners.
     */
    private class MyTuningServiceListener implements TuningService.Listener
    {
        @Override
        public void onSuccess(final int channelNumber)
        {
            LoggerFactory.UNNAMED_LOGGER.i("MyTuningServiceListener onSuccess:" + channelNumber);
            currentChannelNumber = channelNumber;
            // The number is also stored as pending, so it can be applied later if the channel list
            // is still loading when the tune succeeds.
            pendingChannelNumber = channelNumber;

            if (WatchOnServiceImpl.this.allChannels != null)
            {
                if (channelNumber != -1)
                {
                    generateNewStateForPendingChannelNumberIfLive();
                }
                else
                {
                    // -1 clears the selected channel. The state then follows from the STB's
                    // reported type alone, for example an empty NONE state or a PVR or VOD fetch.
                    generateNewStateForChannel(null);
                }
            }
            // Listeners are told about the success after the state rebuild has started, whether or
            // not a channel matched.
            notifyTunedChannelUpdateSuccess(channelNumber);
        }

        @Override
        public void onFailure(final int tunedChannelNumber, final int failedChannelNumber)
        {
            notifyTunedChannelUpdateFailure(tunedChannelNumber, failedChannelNumber);
        }
    }

    @Override
    public PlaybackState getState()
    {
        return currentPlaybackState;
    }

    private class MyStbEventListener implements StbEventListener
    {

        @Override
        public void onStbCurrentlyPlayingItemChanged()
        {
            // Timers are stopped before the rebuild so ticks for the old item do not continue
            // while the new state is fetched.
            stopRefreshStatusTimer();
            generateStateForCurrentlyPlayingChannel();
        }

        @Override
        public void onStbInfoChanged()
        {
            if (currentPlaybackState != null)
            {
                StbService stbService = watchableDeviceService.getActiveWatchableDevice().getStbService();
                if (stbService.isStbAvailable())
                {
                    // The existing state updates itself from the STB only when the box is
                    // available.
                    currentPlaybackState.refresh(stbService);
                }
                // A state not built from STB data is rebuilt from the STB's current channel. Info
                // listeners below still get the existing state, because the rebuild may still be
                // fetching.
                if (currentPlaybackState.isFromStb() == false)
                {
                    logger.i("WatchOnService State not from STB, refresh!!");
                    stopRefreshStatusTimer();
                    generateStateForCurrentlyPlayingChannel();
                }
                notifyInfoChangedListeners();
            }

        }

        @Override
        public void onStbAwakeChanged()
        {
            // The observable and the listeners both get isStbOn(), which also requires the box to
            // be available, while CurrentWatchableDeviceActiveStbAwakeCallback pushes the device's
            // raw awake value.
            stbAwake.notifyEvent(isStbOn());
            notifyAwakeStateChangedListeners();
        }

    }

    @Override
    public SCRATCHObservable<Boolean> stbAwake()
    {
        return stbAwake;
    }

    /**
     * Delay until the current item ends. For example, start T, 30 minutes and now T+10 min give
     * 1,200,000 ms. With no valid item or an end already passed, the delay falls back to 60,000
     * ms. The only caller passes currentScheduleItem, the same item the check reads.
     */
    private void scheduleNextEpgScheduleItemUpdate(final EpgScheduleItem scheduleItem)
    {
        long delayMs = 0;
        final boolean hasValidCurrentScheduleItem = (currentScheduleItem != null) && currentScheduleItem.isValid() && (currentScheduleItem.getStartDate() != null);
        if (hasValidCurrentScheduleItem)
        {
            Date endDate = DateUtils.addMinutes(scheduleItem.getStartDate(), scheduleItem.getDurationInMinutes());
            delayMs = endDate.getTime() - now().getTime();
        }
        if (delayMs <= 0)
        {
            delayMs = 1000 * 60;
        }
        registerEpgScheduleItemTask(delayMs);
    }

    /**
     * Only one end-of-program task exists at a time. An earlier one is unregistered before the new
     * one is stored and registered. The log prints seconds, so 1,200,000 ms appears as 1200.00s.
     */
    private synchronized void registerEpgScheduleItemTask(final long delayMs)
    {
        if (refreshEpgScheduleItemTask != null)
        {
            taskScheduler.unregisterTask(refreshEpgScheduleItemTask);
        }
        refreshEpgScheduleItemTask = new RefreshEpgScheduleItemTask();
        taskScheduler.registerNewTask(refreshEpgScheduleItemTask, (delayMs), true);

        logger.i(String.format("Registered refreshEpgScheduleItemTask in %.2fs", (delayMs / 1000.0)));
    }

    private class AllChannelListUpdatedCallback implements SCRATCHObservable.Callback<EpgAllChannelsData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData allChannelsData)
        {
            // Non-executed results and pending lists are ignored, so allChannels only ever changes
            // to a completed list.
            if (allChannelsData.isExecuted() && allChannelsData.getAllChannels().isPending() == false)
            {
                logger.i("WatchOnService onAllChannelListUpdated, currentChannel: " + currentChannel);
                WatchOnServiceImpl.this.handleChannelResults(allChannelsData.getAllChannels());

                // When no real state exists yet, or only an empty one, the fresh list lets the
                // STB's current channel be resolved and fetched.
                if (currentPlaybackState == null || currentPlaybackState instanceof EmptyPlaybackInfo)
                {
                    WatchOnServiceImpl.this.generateStateForCurrentlyPlayingChannel();
                }
            }
        }
    }

    /**
     * Passes the current device's awake value straight into the stbAwake observable.
     */
    private class CurrentWatchableDeviceActiveStbAwakeCallback implements SCRATCHObservable.Callback<Boolean>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isAwake)
        {
            stbAwake.notifyEvent(isAwake);
        }
    }

    /**
     * The event data is not used. The active device is read again from the service and compared by
     * id, so repeated events for the same device do nothing.
     */
    private class LastActiveWatchableDeviceInfoCallback implements SCRATCHObservable.Callback<WatchableDeviceInfo>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchableDeviceInfo watchableDeviceInfo)
        {
            final WatchableDevice newWatchableDevice = watchableDeviceService.getActiveWatchableDevice();
            if ((currentWatchableDevice == null) || newWatchableDevice.getWatchableDeviceInfo()
                                                                      .getId()
                                                                      .equals(currentWatchableDevice.getWatchableDeviceInfo().getId()) == false)
            {
                // Stop monitoring previous watchable device if it exists
                if (currentWatchableDevice != null)
                {
                    // The old device's listeners and awake subscription are removed before the
                    // field is replaced, because stopMonitoringCurrentWatchableDevice works on
                    // currentWatchableDevice.
                    stopMonitoringCurrentWatchableDevice();
                }
                currentWatchableDevice = newWatchableDevice;
                startMonitoringCurrentWatchableDevice();
                // After monitoring moves to the new device, the state is rebuilt from that
                // device's current channel.
                generateStateForCurrentlyPlayingChannel();
            }
        }
    }

    /**
     * Runs at the end of the current program. Its rebuild calls cancelAllPreviousStateGeneration,
     * which unregisters this task, and notifyStateForCurrentSchedule registers the next one once
     * the new item is found.
     */
    private class RefreshEpgScheduleItemTask extends BaseScheduledTask
    {
        @Override
        public synchronized void internalExecute(final SCRATCHSubscriptionManager subscriptionManager)
        {
            // Skipped when no channel is selected or nobody is listening, so no fetch starts
            // without a listener.
            if (currentChannel != null && !watchOnServiceListeners.isEmpty())
            {
                generateNewStateForChannel(currentChannel);
            }
        }
    }
}
