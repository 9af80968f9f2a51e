/*
 * Drives a program guide grid: it turns the channel list and per-channel schedule data into
 * pixel-positioned time headers, channel rows and program cells, and tells a listener which of
 * them to show or hide as the visible rectangle moves. Channel list events arrive through an
 * observable subscription and post a full layout to the UI queue. Each viewport change runs a diff
 * on the background queue against the sets of elements already shown and stores it in a UI-thread
 * task; a 66 ms timer hands the newest such task to the UI queue, where the listener is called and
 * the visible sets are updated. Schedule items come from per-channel caches that fetch data in
 * blocks and file it into 30-minute slots, and each finished fetch starts another cache-only
 * viewport pass. The background diff and the UI apply step are both synchronized on the
 * controller, so they never interleave.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.epg.DateRange;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.EpgController;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ByBlocksFetchScheduleItemsOperation;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemCacheBlocks;
import ca.evtara.fiberemote.core.epg.decorator.impl.EpgControllerChannelDecoratorImpl;
import ca.evtara.fiberemote.core.epg.decorator.impl.EpgControllerScheduleItemDecoratorImpl;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.geometry.Point;
import ca.evtara.fiberemote.core.geometry.Rectangle;
import ca.evtara.fiberemote.core.geometry.Size;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.tuples.Triplet;
import ca.evtara.fiberemote.core.tuples.Unit;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.EmptyPagePlaceholderImpl;
import ca.evtara.fiberemote.core.util.SparseArray;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also registers itself as a watch-on listener while attached, so a change of the playing item
 * marks the guide for refresh.
 */
public class EpgControllerImpl extends BaseControllerImpl implements EpgController, WatchOnService.Listener {

    /**
     * The channel number the guide last tuned or focused is saved under these two keys; the
     * default -1 makes getChannelForChannelNumber return null, so with nothing saved
     * determineWhichChannelToFocus falls through to its other choices.
     */
    private static final IntegerApplicationPreferenceKey LAST_TUNED_CHANNEL_KEY =
            new IntegerApplicationPreferenceKey("EpgController.service.lastTunedChannel", -1);
    private static final IntegerApplicationPreferenceKey LAST_FOCUSED_CHANNEL_KEY =
            new IntegerApplicationPreferenceKey("EpgController.service.lastFocusedChannel", -1);

    private final EpgService epgService;
    private final NavigationService navigationService;
    private final FavoriteService favoriteService;
    private final ProgramDetailService programDetailService;
    private final WatchableDeviceService watchableDeviceService;
    private final WatchOnService watchOnService;
    private final PvrService pvrService;
    private final EpgScheduleItemViewInfoProvider scheduleItemViewInfoProvider;
    private final SCRATCHTimer.Factory timerFactory;
    private final SCRATCHClock clock;
    private final DateFormatter dateFormatter;
    private final DateProvider dateProvider;
    private final ApplicationPreferences applicationPreferences;
    private final SCRATCHDispatchQueue backgroundDispatchQueue;
    private final SCRATCHDispatchQueue uiThreadDispatchQueue;

    /**
     * Layout scale: a cell is its minutes times scheduleItemPixelsPerMinute wide and a row is
     * scheduleItemHeight high; configureViewOnUiThread lays out nothing while the pixel rate is
     * zero or less.
     */
    private long scheduleItemPixelsPerMinute;
    private long scheduleItemHeight;
    /**
     * Extra margins in pixels added around the viewport, so rows and programs just outside it are
     * prepared before they scroll in.
     */
    private long leftPreloadZoneInPixels;
    private long rightPreloadZoneInPixels;
    private long topPreloadZoneInPixels;
    private long bottomPreloadZoneInPixels;

    /**
     * Total grid size in pixels; notifyEventIfChanged means observers only hear about real
     * changes.
     */
    private final SCRATCHObservableImpl<Size> viewSize = new SCRATCHObservableImpl<Size>(true, new Size());
    /**
     * The slot date the day label was last formatted for; each background pass compares its new
     * left-edge slot with it.
     */
    private Date currentDateForDisplay;
    private final SCRATCHObservableImpl<String> currentDayForDisplay = new SCRATCHObservableImpl<String>(true, "");
    private final SCRATCHObservable<String> wallClockTimeForDisplay;
    /**
     * Its enabled state is cleared while the viewport's left edge is already in the current time
     * slot.
     */
    private final MetaButtonImpl goToOnNowButton = new MetaButtonImpl("goToOnNowButton");

    /**
     * Header keys are minute offsets from the start of dateRange, 30 apart. These three
     * collections mirror what the listener currently shows and change only in clearInternal and
     * the UI-thread apply methods.
     */
    private final Set<Long> visibleHeaders = new HashSet<Long>();
    private final Set<EpgControllerChannelDecoratorImpl> visibleChannels =
            new HashSet<EpgControllerChannelDecoratorImpl>();
    private final Map<EpgControllerChannelDecoratorImpl, Set<EpgControllerScheduleItemDecoratorImpl>>
            visibleScheduleItemsForChannel =
                    new HashMap<EpgControllerChannelDecoratorImpl, Set<EpgControllerScheduleItemDecoratorImpl>>();

    /**
     * One schedule cache per decorated channel; it also has its own lock because the background
     * diff looks caches up while they may be rebuilt.
     */
    private final Map<EpgControllerChannelDecoratorImpl, ChannelScheduleItems> channelScheduleItemsForChannel =
            new HashMap<EpgControllerChannelDecoratorImpl, ChannelScheduleItems>();
    /**
     * Shared by every ChannelScheduleItems, so all channels split time into the same fetch blocks.
     */
    private final ScheduleItemCacheBlocks scheduleItemCacheBlocks =
            new ScheduleItemCacheBlocks(ByBlocksFetchScheduleItemsOperation.DEFAULT_SCHEDULE_BLOCK_SIZE_IN_MINUTES);

    /**
     * Data window of the guide; pixel x 0 corresponds to dateRange.getFrom().
     */
    private DateRange dateRange = new DateRange();
    /**
     * channels and indexForChannel are only assigned together in setChannels, so a channel's index
     * is its row in the full grid.
     */
    private List<EpgControllerChannelDecoratorImpl> channels = Collections.emptyList();
    private Map<EpgControllerChannelDecoratorImpl, Integer> indexForChannel = Collections.emptyMap();

    private EpgController.Listener weakListener;
    /**
     * Id of the channel used for go-to-now; while null, each new channel list runs
     * determineWhichChannelToFocus.
     */
    private String focusedChannelId;

    /**
     * Visible rectangle in grid pixels; the background pass reads it to decide which rows, time
     * span and headers are needed.
     */
    private Rectangle viewPort = new Rectangle();
    /**
     * Results of the last background pass: the first row of viewPortChannels and the
     * 30-minute-aligned time span used for headers and schedule lookups.
     */
    private int viewPortFromChannel;
    private Date viewPortFromDate;
    private Date viewPortToDate;
    private List<EpgControllerChannelDecoratorImpl> viewPortChannels = Collections.emptyList();
    private Map<EpgControllerChannelDecoratorImpl, Integer> indexForViewPortChannel = Collections.emptyMap();
    /**
     * At most one pending task of each kind is kept; a new request flags the previous one
     * cancelled before replacing it.
     */
    private CancelableQueueTask updateViewPortInBackgroundTask;
    private CancelableQueueTask updateViewPortOnUiThreadTask;
    /**
     * Non-null while a 66 ms hand-off to the UI queue is pending; later background passes reuse it
     * instead of starting another timer.
     */
    private SCRATCHTimer enqueueUpdateViewPortOnUiThreadTaskTimer;
    private CancelableQueueTask goToOnNowUiThreadTask;
    /**
     * Set when a focus channel is chosen; the next applied UI pass scrolls to the current program
     * once and clears it.
     */
    private boolean goToOnNowAfterUpdateViewPort;
    /**
     * Set by watch-on playing-item changes and by successful live navigation; doAttach resets it.
     */
    private boolean refreshOnNextWillBecomeVisible;

    public EpgControllerImpl(EpgService epgService,
                             NavigationService navigationService,
                             FavoriteService favoriteService,
                             ProgramDetailService programDetailService,
                             WatchableDeviceService watchableDeviceService,
                             WatchOnService watchOnService,
                             PvrService pvrService,
                             EpgScheduleItemViewInfoProvider scheduleItemViewInfoProvider,
                             SCRATCHTimer.Factory timerFactory,
                             final SCRATCHClock clock,
                             final DateFormatter dateFormatter,
                             DateProvider dateProvider,
                             ApplicationPreferences applicationPreferences,
                             SCRATCHDispatchQueue backgroundDispatchQueue,
                             SCRATCHDispatchQueue uiThreadDispatchQueue) {
        // Every dependency is required; Validate.notNull rejects a missing one at construction.
        this.epgService = Validate.notNull(epgService);
        this.navigationService = Validate.notNull(navigationService);
        this.favoriteService = Validate.notNull(favoriteService);
        this.programDetailService = Validate.notNull(programDetailService);
        this.watchableDeviceService = Validate.notNull(watchableDeviceService);
        this.watchOnService = Validate.notNull(watchOnService);
        this.pvrService = Validate.notNull(pvrService);
        this.scheduleItemViewInfoProvider = Validate.notNull(scheduleItemViewInfoProvider);
        this.timerFactory = Validate.notNull(timerFactory);
        this.clock = Validate.notNull(clock);
        this.dateFormatter = Validate.notNull(dateFormatter);
        this.dateProvider = Validate.notNull(dateProvider);
        this.applicationPreferences = Validate.notNull(applicationPreferences);
        this.backgroundDispatchQueue = Validate.notNull(backgroundDispatchQueue);
        this.uiThreadDispatchQueue = Validate.notNull(uiThreadDispatchQueue);

        // Seeds the value the day label is compared against in updateViewPortCurrentDayForDisplay.
        currentDateForDisplay = dateProvider.now();
        // Emits the hour and minutes as text each time the clock ticks to a new minute.
        wallClockTimeForDisplay = clock.tickByMinute()
                .map(new SCRATCHFunction<SCRATCHMoment, String>() {
                    @Override
                    public String apply(SCRATCHMoment moment) {
                        return dateFormatter.formatTime(new Date(moment.getTimeMillis()), DateFormatter.TimeFormat.HOUR_MINUTES);
                    }
                });

        // Pressing the button posts a go-to-now task through GoToOnNowButtonCallback.
        goToOnNowButton.setImage(MetaButton.Image.EPG_ON_NOW).setExecuteCallback(new GoToOnNowButtonCallback(this));
    }

    /**
     * Cancels by flag only; the task stays queued, and the run paths that check isCanceled then do
     * nothing.
     */
    private static void safeCancel(CancelableQueueTask cancelableQueueTask) {
        if (cancelableQueueTask != null) {
            cancelableQueueTask.cancel();
        }
    }

    @Override
    public String getTitle() {
        return CoreLocalizedStrings.APP_MENU_GUIDE_LABEL.get();
    }

    /**
     * Recomputes the date range and posts a layout, then subscribes to channel lists, which posts
     * another layout when a list arrives; the watch-on listener stays registered until doDetach.
     */
    @Override
    protected synchronized void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        updateDateRangeAndConfigureView();
        monitorChannels(subscriptionManager);
        watchOnService.registerWatchOnServiceListener(this);
        refreshOnNextWillBecomeVisible = false;
    }

    /**
     * Stops watch-on callbacks, then posts clearInternal to the UI queue so the listener's hide
     * calls happen there.
     */
    @Override
    protected synchronized void doDetach() {
        super.doDetach();
        watchOnService.unregisterWatchOnServiceListener(this);
        clear();
    }

    /**
     * Shows the activity indicator until channelsDataChanged receives a non-pending list; the
     * subscription is held by the manager passed to doAttach.
     */
    private void monitorChannels(SCRATCHSubscriptionManager subscriptionManager) {
        setShouldShowActivityIndicator(true);
        subscriptionManager.add(epgService.onChannelListUpdated().subscribe(new EpgChannelsDataCallback(this)));
    }

    /**
     * Cancelled data is ignored entirely. A pending list shows an empty grid with the spinner, a
     * ready list shows its channels, and an errored one shows an empty grid without spinner; the
     * placeholder is recomputed in every non-cancelled case.
     */
    private synchronized void channelsDataChanged(EpgChannelsData channelsData) {
        if (!channelsData.isCancelled()) {
            if (!channelsData.hasErrors()) {
                PendingList<EpgChannel> channels = channelsData.getFilteredChannels();
                if (channels.isPending()) {
                    setChannels(Collections.<EpgChannel>emptyList());
                    setShouldShowActivityIndicator(true);
                } else {
                    setChannels(channels);
                    setShouldShowActivityIndicator(false);
                }
                setEmptyPagePlaceholderForChannelsData(channelsData);
            } else {
                setChannels(Collections.<EpgChannel>emptyList());
                setShouldShowActivityIndicator(false);
                setEmptyPagePlaceholderForChannelsData(channelsData);
            }
        }
    }

    /**
     * Wraps each channel in a decorator and drops repeats by decorator equality, numbering only
     * the kept ones: input A, B, A gives rows A=0 and B=1. Then picks a focus channel if none is
     * set and posts a full layout.
     */
    private void setChannels(List<EpgChannel> channels) {
        List<EpgControllerChannelDecoratorImpl> decoratedChannels
                = new ArrayList<EpgControllerChannelDecoratorImpl>(channels.size());
        Map<EpgControllerChannelDecoratorImpl, Integer> indexForDecoratedChannel
                = new HashMap<EpgControllerChannelDecoratorImpl, Integer>();

        int channelIndex = 0;
        for (EpgChannel channel : channels) {
            EpgControllerChannelDecoratorImpl decoratedChannel =
                    new EpgControllerChannelDecoratorImpl(channel, favoriteService);
            if (!indexForDecoratedChannel.containsKey(decoratedChannel)) {
                decoratedChannels.add(decoratedChannel);
                indexForDecoratedChannel.put(decoratedChannel, channelIndex);
                channelIndex++;
            }
        }

        this.channels = decoratedChannels;
        this.indexForChannel = indexForDecoratedChannel;
        setFocusedChannelToStartingChannelIfNecessary();
        configureView();
    }

    /**
     * Checks run in order: no channels at all gives the no-data error, channels that were all
     * filtered out give the remove-filters hint, any remaining error gives a generic problem
     * message, and otherwise the placeholder is removed.
     */
    private void setEmptyPagePlaceholderForChannelsData(EpgChannelsData channelsData) {
        if (channelsData.getAllChannels().isEmpty()) {
            setPagePlaceholder(newEmptyPagePlaceholder(PagePlaceholder.Image.ERROR,
                    CoreLocalizedStrings.APP_ERROR_EPG_CHANNEL_NO_DATA, CoreLocalizedStrings.APP_ERROR_PLEASE_TRY_LATER));
        } else if (!channelsData.getAllChannels().isEmpty() && channelsData.getFilteredChannels().isEmpty()) {
                setPagePlaceholder(newEmptyPagePlaceholder(PagePlaceholder.Image.ITEMS_FILTERED_OUT,
                        CoreLocalizedStrings.APP_ERROR_EPG_FILTERED_OUT, CoreLocalizedStrings.APP_ERROR_REMOVE_FILTERS));
            } else if (channelsData.hasErrors()) {
                setPagePlaceholder(newEmptyPagePlaceholder(PagePlaceholder.Image.ERROR,
                        CoreLocalizedStrings.APP_ERROR_EPG_CHANNEL_PROBLEM, CoreLocalizedStrings.APP_ERROR_SOMETHING_WENT_WRONG));
            } else {
                setPagePlaceholder(null);
            }
    }

    private EmptyPagePlaceholder newEmptyPagePlaceholder(PagePlaceholder.Image image,
                                                         CoreLocalizedStrings title,
                                                         CoreLocalizedStrings description) {
        return new EmptyPagePlaceholderImpl.Builder().image(image).title(title).description(description).build();
    }

    private void setFocusedChannelToStartingChannelIfNecessary() {
        if (focusedChannelId == null) {
            determineWhichChannelToFocus();
        }
    }

    /**
     * Writing both guide keys makes a later determineWhichChannelToFocus see this channel as the
     * guide's own tuned and focused one.
     */
    private void updateTunedChannelIdAndFocusIt(EpgChannel channel) {
        applicationPreferences.putInt(LAST_TUNED_CHANNEL_KEY, channel.getChannelNumber());
        applicationPreferences.putInt(LAST_FOCUSED_CHANNEL_KEY, channel.getChannelNumber());
        focusedChannelId = channel.getId();
    }

    /**
     * Asks the service to move its start date first, then spans the available duration from the
     * new start; for example 1440 minutes gives a one-day range and a grid 1440 times
     * scheduleItemPixelsPerMinute pixels wide.
     */
    private void updateDateRangeAndConfigureView() {
        epgService.updateStartDate();
        Date from = epgService.getAvailableDataStartDate();
        Date to = DateUtils.addMinutes(from, epgService.getAvailableDataDurationInMinutes());
        dateRange = new DateRange(from, to);
        configureView();
    }

    /**
     * Only posts while attached; the layout itself runs later on the UI queue.
     */
    private void configureView() {
        if (isAttached()) {
            uiThreadDispatchQueue.add(new ConfigureViewOnUiThreadCancelableQueueTask(this));
        }
    }

    /**
     * Clearing first is required: it empties channelScheduleItemsForChannel, which
     * createChannelScheduleItems validates is empty. With zero width or pixel rate the grid stays
     * cleared and no viewport pass starts.
     */
    private synchronized void configureViewOnUiThread() {
        clearInternal();
        updateViewSize();
        Size viewSize = this.viewSize.getLastResult();
        if (viewSize.width > 0 && scheduleItemPixelsPerMinute > 0) {
            createChannelScheduleItems();
            updateViewPort(false);
        }
    }

    /**
     * Creates a fresh cache per channel; each fetches on demand, shares scheduleItemCacheBlocks,
     * and holds this controller for navigation callbacks and viewport refreshes.
     */
    private void createChannelScheduleItems() {
        synchronized (channelScheduleItemsForChannel) {
            Validate.isTrue(channelScheduleItemsForChannel.isEmpty());
            for (EpgControllerChannelDecoratorImpl channel : channels) {
                channelScheduleItemsForChannel.put(channel, new ChannelScheduleItems(
                        this,
                        channel,
                        navigationService,
                        programDetailService,
                        pvrService,
                        scheduleItemViewInfoProvider,
                        clock,
                        dateFormatter,
                        dateProvider,
                        scheduleItemCacheBlocks));
            }
        }
    }


    /**
     * Posts to the UI queue instead of clearing inline, so the listener's hide calls happen on
     * that queue.
     */
    private synchronized void clear() {
        uiThreadDispatchQueue.add(new ClearInternalCancelableQueueTask(this));
    }

    /**
     * Stops the hand-off timer and flags every pending task cancelled before tearing down, so no
     * stale diff is applied afterwards. Hides each visible element through the listener when one
     * is set, then drops every schedule cache with its running fetches.
     */
    private synchronized void clearInternal() {
        SCRATCHCancelableManager.safeCancel(enqueueUpdateViewPortOnUiThreadTaskTimer);
        enqueueUpdateViewPortOnUiThreadTaskTimer = null;
        safeCancel(updateViewPortInBackgroundTask);
        safeCancel(updateViewPortOnUiThreadTask);
        safeCancel(goToOnNowUiThreadTask);

        clearHeaders();
        clearChannels();
        clearScheduleItems();
        clearChannelScheduleItems();
    }

    /**
     * Header keys are wrapped in Unit, the same form displayHeader received them in.
     */
    private void clearHeaders() {
        if (weakListener != null) {
            for (Long header : visibleHeaders) {
                weakListener.hideHeader(new Unit<Long>(header));
            }
        }
        visibleHeaders.clear();
    }

    private void clearChannels() {
        if (weakListener != null) {
            for (EpgControllerChannelDecoratorImpl channel : visibleChannels) {
                weakListener.hideChannel(channel.getChannel().getId());
            }
        }
        visibleChannels.clear();
    }

    /**
     * Each channel's set is emptied before the map itself is cleared.
     */
    private void clearScheduleItems() {
        for (EpgControllerChannelDecoratorImpl channel : visibleScheduleItemsForChannel.keySet()) {
            clearScheduleItemsForChannel(channel);
        }
        visibleScheduleItemsForChannel.clear();
    }

    /**
     * The listener identifies a cell by channel id and program start date.
     */
    private void clearScheduleItemsForChannel(EpgControllerChannelDecoratorImpl channel) {
        Collection<EpgControllerScheduleItemDecoratorImpl> visibleScheduleItems =
                visibleScheduleItemsForChannel.get(channel);

        if (weakListener != null) {
            for (EpgControllerScheduleItemDecoratorImpl scheduleItem : visibleScheduleItems) {
                weakListener.hideScheduleItem(
                        new Pair<String, Date>(
                                channel.getChannel().getId(),
                                scheduleItem.getScheduleItem().getStartDate()));
            }
        }
        visibleScheduleItems.clear();
    }

    /**
     * Cancelling a cache cancels its running fetch operations; the map is emptied under its own
     * lock.
     */
    private void clearChannelScheduleItems() {
        synchronized (channelScheduleItemsForChannel) {
            for (ChannelScheduleItems channelScheduleItems : channelScheduleItemsForChannel.values()) {
                SCRATCHCancelableManager.safeCancel(channelScheduleItems);
            }
            channelScheduleItemsForChannel.clear();
        }
    }

    /**
     * Example: a 1440-minute range at 5 pixels per minute with 12 channels of 100 pixels gives a
     * 7200 by 1200 grid.
     */
    private void updateViewSize() {
        long width = dateRange.getDurationInMinutes() * scheduleItemPixelsPerMinute;
        long height = channels.size() * scheduleItemHeight;
        viewSize.notifyEventIfChanged(new Size(width, height));
    }

    /**
     * Looks up three saved channel numbers. If the device's previously tuned channel equals the
     * one the guide last tuned, the guide's last focused channel is used; if they differ, the
     * device's channel is used; without a device channel the last focused one is used. Failing
     * all, the resume-live-TV starting channel preference is tried.
     */
    private void determineWhichChannelToFocus() {
        EpgControllerChannelDecoratorImpl lastUserTunedChannel = getChannelForChannelNumber(watchableDeviceService
                .getActiveWatchableDevice()
                .getTuningService()
                .getPreviouslyTunedChannelNumber());
        EpgControllerChannelDecoratorImpl lastTunedChannelForGuide = getChannelForChannelNumber(
                applicationPreferences.getInt(LAST_TUNED_CHANNEL_KEY)
        );
        EpgControllerChannelDecoratorImpl lastFocusedChannelForGuide = getChannelForChannelNumber(
                applicationPreferences.getInt(LAST_FOCUSED_CHANNEL_KEY)
        );

        EpgControllerChannelDecoratorImpl channel;
        if (lastUserTunedChannel != null) {
            if (SCRATCHObjectUtils.nullSafeObjectEquals(lastTunedChannelForGuide, lastUserTunedChannel)) {
                channel = lastFocusedChannelForGuide;
            } else {
                channel = lastUserTunedChannel;
            }
        } else {
            channel = lastFocusedChannelForGuide;
        }

        if (channel == null) {
            channel = getChannelForChannelNumber(applicationPreferences.getInt(FonseApplicationPreferenceKeys.RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER));
        }
        // When no channel qualifies nothing is stored and focusedChannelId stays null, so the next
        // channel list tries again.
        if (channel != null) {
            updateTunedChannelIdAndFocusIt(channel.getChannel());
        }
        // Set even when no channel was found, so the next applied pass still scrolls to now.
        goToOnNowAfterUpdateViewPort = true;
    }

    /**
     * Cancels the pending background, UI and go-to-now tasks, then posts one new background pass.
     * usingCacheOnly true means the pass only reads cached schedule items and starts no fetches.
     */
    private synchronized void updateViewPort(boolean usingCacheOnly) {
        safeCancel(updateViewPortInBackgroundTask);
        safeCancel(updateViewPortOnUiThreadTask);
        safeCancel(goToOnNowUiThreadTask);

        updateViewPortInBackgroundTask = new UpdateViewPortInBackgroundCancelableQueueTask(this, usingCacheOnly);
        backgroundDispatchQueue.add(updateViewPortInBackgroundTask);
    }

    /**
     * Synchronized on the controller like the UI apply step, so the visible sets it diffs against
     * cannot change mid-pass. Does nothing if cancelled before it ran.
     */
    private synchronized void updateViewPortInBackground(final UpdateViewPortInBackgroundCancelableQueueTask queueTask,
                                                         final boolean usingCacheOnly) {
        if (!queueTask.isCanceled.get()) {
            // Rows needed, margins included: origin.y 1000, height 500, 200-pixel top and bottom
            // margins and 100-pixel rows give rows 8 up to 17 exclusive. The start stops at 0 and
            // the end at the channel count, so with 12 channels rows 8 to 11 are used.
            viewPortFromChannel = Math.max(
                    0,
                    (int) Math.floor(
                            (double) (viewPort.origin.y - topPreloadZoneInPixels) / scheduleItemHeight));
            int viewPortToChannel = Math.min(
                    channels.size(),
                    (int) Math.ceil(
                            (double) (viewPort.origin.y + viewPort.size.height + bottomPreloadZoneInPixels)
                                    / scheduleItemHeight));
            // When the start row lies past the last channel, no rows are used.
            viewPortChannels =
                    viewPortFromChannel < channels.size() && viewPortToChannel <= channels.size()
                            ? channels.subList(viewPortFromChannel, viewPortToChannel)
                            : Collections.<EpgControllerChannelDecoratorImpl>emptyList();
            int viewPortChannelIndex;
            // Offset within viewPortChannels; a channel's grid row is viewPortFromChannel plus
            // this offset.
            indexForViewPortChannel = new HashMap<EpgControllerChannelDecoratorImpl, Integer>();
            viewPortChannelIndex = 0;
            for (EpgControllerChannelDecoratorImpl viewPortChannel : viewPortChannels) {
                indexForViewPortChannel.put(viewPortChannel, viewPortChannelIndex);
                viewPortChannelIndex++;
            }

            // Minutes from range start, margins included: origin.x 950, width 600, 300-pixel side
            // margins and 5 pixels per minute give a 240-minute span from minute 130 to 370.
            long viewPortDurationInMinutes = (long) Math.ceil(
                    (double) (
                            viewPort.size.width + (leftPreloadZoneInPixels + rightPreloadZoneInPixels))
                            / scheduleItemPixelsPerMinute);
            long viewPortFromTimeInMinutes = (long) Math.floor(
                    (double) (viewPort.origin.x - leftPreloadZoneInPixels) / scheduleItemPixelsPerMinute);
            long viewPortToTimeInMinutes = viewPortFromTimeInMinutes + viewPortDurationInMinutes;
            // Both ends snap outward to 30-minute marks so whole header slots are covered: 130
            // becomes 120 and 370 becomes 390.
            viewPortFromTimeInMinutes -= viewPortFromTimeInMinutes % 30;
            long timeToNextIntervalInMinutes = viewPortToTimeInMinutes % 30;
            if (timeToNextIntervalInMinutes > 0) {
                viewPortToTimeInMinutes += 30 - timeToNextIntervalInMinutes;
            }
            viewPortFromDate = DateUtils.addMinutes(dateRange.getFrom(), viewPortFromTimeInMinutes);
            viewPortToDate = DateUtils.addMinutes(dateRange.getFrom(), viewPortToTimeInMinutes);
            // The slot at the viewport's left edge, without margin, drives the day label and the
            // go-to-now button.
            Date viewPortCurrentDate = DateUtils.addMinutes(dateRange.getFrom(),
                    (long) Math.floor((double) viewPort.origin.x / scheduleItemPixelsPerMinute));
            viewPortCurrentDate = DateUtils.roundToStartOfTimeSlot(viewPortCurrentDate);
            updateViewPortCurrentDayForDisplay(viewPortCurrentDate);

            // Both dates are rounded to a slot start the same way, so the button is disabled only
            // while the left edge sits in the current slot.
            Date now = DateUtils.roundToStartOfTimeSlot(this.dateProvider.now());
            boolean viewPortCurrentDateIsNow = viewPortCurrentDate.equals(now);
            goToOnNowButton.setIsEnabled(!viewPortCurrentDateIsNow);

            // Any UI task not yet handed to the UI queue is superseded by the diff built now.
            safeCancel(updateViewPortOnUiThreadTask);
            UpdateViewPortOnUiThreadCancelableQueueTask uiThreadQueueTask =
                    new UpdateViewPortOnUiThreadCancelableQueueTask(this, usingCacheOnly);
            updateViewPortOnUiThreadTask = uiThreadQueueTask;

            // The three diffs fill uiThreadQueueTask; the visible sets themselves are left for the
            // UI step to change.
            updateViewPortHeadersInBackground(queueTask, uiThreadQueueTask);
            updateViewPortChannelsInBackground(queueTask, uiThreadQueueTask);
            updateViewPortScheduleItemsInBackground(queueTask, uiThreadQueueTask, usingCacheOnly);

            // Throttles hand-offs to the UI queue: the first pass starts a 66 ms timer, and passes
            // that run before it fires only swap in newer UI tasks, so the timer enqueues the
            // latest diff.
            if (!queueTask.isCanceled.get() && enqueueUpdateViewPortOnUiThreadTaskTimer == null) {
                enqueueUpdateViewPortOnUiThreadTaskTimer = timerFactory.createNew();
                enqueueUpdateViewPortOnUiThreadTaskTimer.schedule(new SCRATCHTimerCallback() {
                    @Override
                    public void onTimeCompletion() {
                        enqueueUpdateViewPortOnUiThreadTask();
                    }
                }, 66L);
            }

        }
    }

    /**
     * Clearing both fields lets the next background pass build a fresh task and start a new timer.
     */
    private synchronized void enqueueUpdateViewPortOnUiThreadTask() {
        uiThreadDispatchQueue.add(updateViewPortOnUiThreadTask);
        updateViewPortOnUiThreadTask = null;
        enqueueUpdateViewPortOnUiThreadTaskTimer = null;
    }

    /**
     * Reformats only when the slot date changed, and notifyEventIfChanged further suppresses equal
     * text, as for two slots on the same day.
     */
    private void updateViewPortCurrentDayForDisplay(Date viewPortCurrentDate) {
        if (!currentDateForDisplay.equals(viewPortCurrentDate)) {
            currentDateForDisplay = viewPortCurrentDate;
            currentDayForDisplay.notifyEventIfChanged(formatHeaderDay(currentDateForDisplay));
        }
    }

    /**
     * Example: from 120 to 390 minutes gives keys 120, 150, up to 360, nine headers; the end is
     * exclusive.
     */
    private Collection<Long> headersForViewPort() {
        long viewPortFromTimeInMinutes = DateUtils.minutesBetweenDates(dateRange.getFrom(), viewPortFromDate);
        long viewPortToTimeInMinutes = DateUtils.minutesBetweenDates(dateRange.getFrom(), viewPortToDate);
        Collection<Long> headers = new HashSet<Long>();
        for (long timeInMinutes = viewPortFromTimeInMinutes;
             timeInMinutes < viewPortToTimeInMinutes;
             timeInMinutes += 30) {
            headers.add(timeInMinutes);
        }
        return headers;
    }

    /**
     * Headers shown but no longer wanted go to hideHeaders; wanted ones not yet shown go to
     * displayHeaders with their label and x position, e.g. minute 150 at 5 pixels per minute sits
     * at x 750.
     */
    private void updateViewPortHeadersInBackground(
            final UpdateViewPortInBackgroundCancelableQueueTask queueTask,
            final UpdateViewPortOnUiThreadCancelableQueueTask uiThreadQueueTask) {

        if (!queueTask.isCanceled.get()) {
            Collection<Long> headersToDisplay = headersForViewPort();
            Collection<Long> headersToRemove = new HashSet<Long>(visibleHeaders);
            headersToRemove.removeAll(headersToDisplay);

            for (Long header : headersToRemove) {
                uiThreadQueueTask.hideHeaders.add(header);
            }

            headersToDisplay.removeAll(visibleHeaders);
            if (!headersToDisplay.isEmpty()) {
                for (Long header : headersToDisplay) {
                    long pointX = header * scheduleItemPixelsPerMinute;
                    uiThreadQueueTask.displayHeaders.add(
                            new Triplet<Long, String, Point>(header,
                                    formatHeaderTime(DateUtils.addMinutes(dateRange.getFrom(), header)),
                                    new Point(pointX, 0))
                    );
                }
            }
        }
    }

    /**
     * Same diff for channel rows; a new row's y is its grid row times the row height, e.g.
     * viewPortFromChannel 8 and offset 2 give 10 × 100 = 1000.
     */
    private void updateViewPortChannelsInBackground(
            final UpdateViewPortInBackgroundCancelableQueueTask queueTask,
            final UpdateViewPortOnUiThreadCancelableQueueTask uiThreadQueueTask) {

        if (!queueTask.isCanceled.get()) {
            Collection<EpgControllerChannelDecoratorImpl> channelsToDisplay =
                    new HashSet<EpgControllerChannelDecoratorImpl>(viewPortChannels);

            Collection<EpgControllerChannelDecoratorImpl> channelsToRemove =
                    new HashSet<EpgControllerChannelDecoratorImpl>(visibleChannels);
            channelsToRemove.removeAll(channelsToDisplay);

            for (EpgControllerChannelDecoratorImpl channel : channelsToRemove) {
                uiThreadQueueTask.hideChannels.add(channel);
            }

            channelsToDisplay.removeAll(visibleChannels);
            if (!channelsToDisplay.isEmpty()) {
                for (EpgControllerChannelDecoratorImpl channel : channelsToDisplay) {
                    Integer channelIndex = indexForViewPortChannel.get(channel);
                    if (channelIndex != null) {
                        long pointY = (viewPortFromChannel + channelIndex) * scheduleItemHeight;
                        uiThreadQueueTask.displayChannels.add(
                                new Pair<EpgControllerChannelDecoratorImpl, Point>(
                                        channel,
                                        new Point(0, pointY)
                                )
                        );
                    }
                }
            }
        }
    }

    /**
     * Channels that left the viewport get all their visible cells queued for hiding. For each
     * viewport channel, cached items in the time span are compared with the visible ones; asking
     * with usingCacheOnly false also starts fetches for blocks not yet loaded, and each completion
     * runs another pass.
     */
    private void updateViewPortScheduleItemsInBackground(
            final UpdateViewPortInBackgroundCancelableQueueTask queueTask,
            final UpdateViewPortOnUiThreadCancelableQueueTask uiThreadQueueTask,
            final boolean usingCacheOnly) {

        if (!queueTask.isCanceled.get()) {
            Collection<EpgControllerChannelDecoratorImpl> channelsToRemove =
                    new HashSet<EpgControllerChannelDecoratorImpl>(visibleScheduleItemsForChannel.keySet());
            channelsToRemove.removeAll(viewPortChannels);

            for (EpgControllerChannelDecoratorImpl channel : channelsToRemove) {
                Collection<EpgControllerScheduleItemDecoratorImpl> visibleScheduleItemsForChannel =
                        this.visibleScheduleItemsForChannel.get(channel);
                for (EpgControllerScheduleItemDecoratorImpl scheduleItem : visibleScheduleItemsForChannel) {
                    uiThreadQueueTask.hideScheduleItems.add(
                            new Pair<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl>(
                                    channel,
                                    scheduleItem
                            )
                    );
                }
            }

            Size viewSize = this.viewSize.getLastResult();
            if (!viewPortChannels.isEmpty()) {
                for (EpgControllerChannelDecoratorImpl channel : viewPortChannels) {
                    Collection<EpgControllerScheduleItemDecoratorImpl> visibleScheduleItems =
                            this.visibleScheduleItemsForChannel.get(channel);
                    ChannelScheduleItems channelScheduleItems;
                    synchronized (channelScheduleItemsForChannel) {
                        channelScheduleItems = channelScheduleItemsForChannel.get(channel);
                    }
                    // Caches exist only after configureViewOnUiThread has run for the current
                    // list; a channel without one is skipped this pass.
                    if (channelScheduleItems == null) {
                        continue;
                    }
                    Collection<EpgControllerScheduleItemDecoratorImpl> viewPortScheduleItems =
                            channelScheduleItems.getItemsBetweenDates(viewPortFromDate, viewPortToDate, usingCacheOnly);
                    // A channel that never showed a cell has no set yet and is treated as empty.
                    if (visibleScheduleItems == null) {
                        visibleScheduleItems =
                                Collections.emptySet();
                    }

                    Collection<EpgControllerScheduleItemDecoratorImpl> scheduleItemsToDisplay =
                            new HashSet<EpgControllerScheduleItemDecoratorImpl>(viewPortScheduleItems);
                    Collection<EpgControllerScheduleItemDecoratorImpl> scheduleItemsToRemove =
                            new HashSet<EpgControllerScheduleItemDecoratorImpl>(visibleScheduleItems);

                    // Cells no longer in the span are hidden; cells in the span but not shown yet
                    // are laid out below.
                    scheduleItemsToRemove.removeAll(scheduleItemsToDisplay);
                    for (EpgControllerScheduleItemDecoratorImpl scheduleItem : scheduleItemsToRemove) {
                        uiThreadQueueTask.hideScheduleItems.add(
                                new Pair<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl>(channel, scheduleItem)
                        );
                    }

                    scheduleItemsToDisplay.removeAll(visibleScheduleItems);
                    if (!scheduleItemsToDisplay.isEmpty()) {
                        Integer channelIndex = indexForChannel.get(channel);
                        if (channelIndex != null) {
                            // The row here comes from indexForChannel, the channel's position in
                            // the deduplicated channel list.
                            long frameY = channelIndex * scheduleItemHeight;
                            for (EpgControllerScheduleItemDecoratorImpl scheduleItem : scheduleItemsToDisplay) {
                                // Cell x is minutes from range start times the pixel rate. A cell
                                // ending before x 0 or starting past the grid width is skipped;
                                // one that starts 30 minutes before the range and lasts 60
                                // minutes, at 5 pixels per minute, gets x -150 and width 300 and
                                // is kept.
                                long frameX = DateUtils.minutesBetweenDates(dateRange.getFrom(),
                                        scheduleItem.getScheduleItem().getStartDate()) * scheduleItemPixelsPerMinute;
                                long frameWidth = scheduleItem.getScheduleItem().getDurationInMinutes() * scheduleItemPixelsPerMinute;
                                if (!(frameX + frameWidth < 0 || frameX > viewSize.width)) {
                                    uiThreadQueueTask.displayScheduleItems.add(
                                            new Triplet<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl, Rectangle>(
                                                    channel,
                                                    scheduleItem,
                                                    new Rectangle(
                                                            frameX,
                                                            frameY,
                                                            frameWidth,
                                                            scheduleItemHeight)
                                            )
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the diff only while a listener is set and the task was not cancelled. A pending
     * go-to-now scroll runs once after the diff. When anything changed, another pass starts with
     * the same cache flag, so passes repeat until one finds nothing to change.
     */
    private synchronized void updateViewPortOnUiThread(UpdateViewPortOnUiThreadCancelableQueueTask queueTask) {
        if (weakListener != null && !queueTask.isCanceled.get()) {
            updateViewPortHeadersOnUiThread(queueTask);
            updateViewPortChannelsOnUiThread(queueTask);
            updateViewPortScheduleItemsOnUiThread(queueTask);

            if (goToOnNowAfterUpdateViewPort) {
                goToOnNowAfterUpdateViewPort = false;
                goToOnNowInternal();
            }

            if (!queueTask.isEmpty()) {
                updateViewPort(queueTask.usingCacheOnly);
            }
        }
    }

    /**
     * Hides only what is shown and displays only what is not, so entries made stale by an earlier
     * pass are ignored.
     */
    private void updateViewPortHeadersOnUiThread(UpdateViewPortOnUiThreadCancelableQueueTask queueTask) {
        for (Long header : queueTask.hideHeaders) {
            if (visibleHeaders.contains(header)) {
                weakListener.hideHeader(new Unit<Long>(header));
            }
        }
        visibleHeaders.removeAll(queueTask.hideHeaders);

        for (Triplet<Long, String, Point> triplet : queueTask.displayHeaders) {
            if (!visibleHeaders.contains(triplet.value0)) {
                weakListener.displayHeader(new Unit<Long>(triplet.value0), triplet.value1,
                        triplet.value2);
                visibleHeaders.add(triplet.value0);
            }
        }
    }

    /**
     * Same guards as the header step; the listener receives channel ids.
     */
    private void updateViewPortChannelsOnUiThread(UpdateViewPortOnUiThreadCancelableQueueTask queueTask) {
        for (EpgControllerChannelDecoratorImpl channel : queueTask.hideChannels) {
            if (visibleChannels.contains(channel)) {
                weakListener.hideChannel(channel.getChannel().getId());
            }
        }
        visibleChannels.removeAll(queueTask.hideChannels);

        for (Pair<EpgControllerChannelDecoratorImpl, Point> pair : queueTask.displayChannels) {
            if (!visibleChannels.contains(pair.value0)) {
                weakListener.displayChannel(pair.value0.getChannel().getId(), pair.value0, pair.value1);
                visibleChannels.add(pair.value0);
            }
        }
    }

    /**
     * Same guarded apply for cells; a channel's set is created the first time it shows a cell and
     * stays in the map after it empties.
     */
    private void updateViewPortScheduleItemsOnUiThread(UpdateViewPortOnUiThreadCancelableQueueTask queueTask) {
        for (Pair<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl> pair : queueTask
                .hideScheduleItems) {
            Collection<EpgControllerScheduleItemDecoratorImpl> visibleScheduleItems =
                    visibleScheduleItemsForChannel.get(pair.value0);
            if (visibleScheduleItems != null && visibleScheduleItems.contains(pair.value1)) {
                weakListener.hideScheduleItem(
                        new Pair<String, Date>(
                                pair.value0.getChannel().getId(),
                                pair.value1.getScheduleItem().getStartDate()));
                visibleScheduleItems.remove(pair.value1);
            }
        }

        for (Triplet<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl, Rectangle> triplet :
                queueTask.displayScheduleItems) {
            Set<EpgControllerScheduleItemDecoratorImpl> visibleScheduleItems =
                    visibleScheduleItemsForChannel.get(triplet.value0);
            if (visibleScheduleItems == null) {
                visibleScheduleItems = new HashSet<EpgControllerScheduleItemDecoratorImpl>();
                visibleScheduleItemsForChannel.put(triplet.value0, visibleScheduleItems);
            }

            if (!visibleScheduleItems.contains(triplet.value1)) {
                weakListener.displayScheduleItem(
                        new Pair<String, Date>(
                                triplet.value0.getChannel().getId(),
                                triplet.value1.getScheduleItem().getStartDate()),
                        triplet.value0.getChannel().getId(),
                        triplet.value1,
                        triplet.value2);
                visibleScheduleItems.add(triplet.value1);
            }
        }
    }

    private synchronized void setRefreshOnNextWillBecomeVisible() {
        refreshOnNextWillBecomeVisible = true;
    }

    /**
     * Replaces a go-to-now request still waiting in the UI queue, so presses made before it runs
     * collapse into one scroll.
     */
    private synchronized void goToOnNow() {
        safeCancel(goToOnNowUiThreadTask);
        uiThreadDispatchQueue.add(goToOnNowUiThreadTask = new GoToOnNowCancelableQueueTask(this));
    }

    private synchronized void goToOnNowInternal(GoToOnNowCancelableQueueTask queueTask) {
        if (!queueTask.isCanceled.get()) {
            goToOnNowInternal();
        }
    }

    /**
     * y is the focus channel's grid row times row height, left at 0 without a channel; x is the
     * minutes from range start to now times the pixel rate, e.g. 90 minutes at 5 gives 450, and
     * the divide-multiply keeps it on a whole-minute boundary. Pair, channel id and item are
     * passed as null when unknown.
     */
    private synchronized void goToOnNowInternal() {
        Date now = dateProvider.now();

        EpgControllerChannelDecoratorImpl onNowChannel = getOnNowChannel();
        EpgControllerScheduleItemDecoratorImpl onNowScheduleItem = null;
        String onNowChannelId = null;
        Pair pair = null;
        if (onNowChannel != null) {
            onNowChannelId = onNowChannel.getChannel().getId();
            onNowScheduleItem = getOnNowScheduleItem(onNowChannel, now);
            if (onNowScheduleItem != null) {
                pair = new Pair<String, Date>(
                        onNowChannel.getChannel().getId(),
                        onNowScheduleItem.getScheduleItem().getStartDate()
                );
            }
        }

        Point position = new Point(0, 0);
        Integer channelIndex = indexForChannel.get(onNowChannel);
        if (channelIndex != null) {
            position.y += channelIndex * scheduleItemHeight;
        }
        position.x += DateUtils.minutesBetweenDates(dateRange.getFrom(), now) * scheduleItemPixelsPerMinute;
        position.x = (position.x / scheduleItemPixelsPerMinute) * scheduleItemPixelsPerMinute;

        if (weakListener != null) {
            weakListener.makeScheduleItemAtPositionVisible(pair, onNowChannelId, onNowScheduleItem, position);
        }
    }

    /**
     * Focus channel by id, else the resume-live-TV starting channel preference, else the first
     * channel; null only when the list is empty.
     */
    private EpgControllerChannelDecoratorImpl getOnNowChannel() {
        EpgControllerChannelDecoratorImpl selectedChannel = getChannelForId(focusedChannelId);

        if (selectedChannel == null) {
            selectedChannel = getChannelForChannelNumber(applicationPreferences.getInt(FonseApplicationPreferenceKeys.RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER));
        }

        if (selectedChannel == null && channels.size() > 0) {
            selectedChannel = channels.get(0);
        }

        return selectedChannel;
    }

    /**
     * Linear search over the current list.
     */
    private EpgControllerChannelDecoratorImpl getChannelForId(String channelId) {
        for (EpgControllerChannelDecoratorImpl channel : channels) {
            if (channel.getChannel().getId().equals(channelId)) {
                return channel;
            }
        }

        return null;
    }

    /**
     * Negative numbers, such as the -1 key defaults, find nothing. Otherwise returns the first
     * playable channel in list order whose number is at least the one asked for, so an absent
     * number lands on a later channel.
     */
    private EpgControllerChannelDecoratorImpl getChannelForChannelNumber(final int channelNumber) {
        if (channelNumber >= 0) {
            for (EpgControllerChannelDecoratorImpl channel : channels) {
                if (channel.getChannel().isPlayable() && channel.getChannel().getChannelNumber() >= channelNumber) {
                    return channel;
                }
            }
        }

        return null;
    }

    /**
     * Reads only cached items for the slot holding now and never starts a fetch. Walking that
     * slot's list in insertion order, ended items are skipped, the first item that started before
     * now is returned, and the walk stops at the first one starting at or after now.
     */
    private EpgControllerScheduleItemDecoratorImpl getOnNowScheduleItem(
            EpgControllerChannelDecoratorImpl channel,
            Date now) {
        ChannelScheduleItems channelScheduleItems = channelScheduleItemsForChannel.get(channel);
        if (channelScheduleItems != null) {
            Collection<EpgControllerScheduleItemDecoratorImpl> scheduleItems =
                    channelScheduleItems.getItemsBetweenDates(now, now, true);
            for (EpgControllerScheduleItemDecoratorImpl impl : scheduleItems) {
                if (impl.getScheduleItem().getEndDate().compareTo(now) < 0) {
                    continue;
                } else if (impl.getScheduleItem().getStartDate().compareTo(now) < 0) {
                    return impl;
                } else {
                    break;
                }
            }
        }

        return null;
    }


    /**
     * Formats the date relative to the current date, using the short-month long-day format.
     */
    private String formatHeaderDay(Date date) {
        return DateFormatterUtils.formatRelativeDate(dateFormatter, dateProvider.now(), date,
                DateFormatter.DateFormat.SHORT_MONTH_LONG_DAY);
    }

    private String formatHeaderTime(Date date) {
        return dateFormatter.formatTime(date, DateFormatter.TimeFormat.HOUR_MINUTES);
    }

    /**
     * Only marks the guide for refresh; the other watch-on callbacks do nothing.
     */
    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState playbackState) {
        setRefreshOnNextWillBecomeVisible();
    }

    @Override
    public void onProgramTimeChange(PlaybackState playbackState) {
        // Nothing to do...
    }

    @Override
    public void onInfoChanged(PlaybackState playbackState) {
        // Nothing to do...
    }

    @Override
    public void onAwakeStateChanged(boolean isAwake) {
        // Nothing to do...
    }

    /**
     * Diff of one background pass, filled on the background queue and read on the UI queue;
     * isEmpty true means the pass found nothing to change.
     */
    private static class UpdateViewPortOnUiThreadCancelableQueueTask extends CancelableQueueTask {
        private final Collection<Long> hideHeaders = new ArrayList<Long>();
        private final Collection<Triplet<Long, String, Point>> displayHeaders =
                new ArrayList<Triplet<Long, String, Point>>();
        private final Collection<EpgControllerChannelDecoratorImpl> hideChannels =
                new ArrayList<EpgControllerChannelDecoratorImpl>();
        private final Collection<Pair<EpgControllerChannelDecoratorImpl, Point>> displayChannels =
                new ArrayList<Pair<EpgControllerChannelDecoratorImpl, Point>>();
        private final Collection<Pair<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl>>
                hideScheduleItems =
                new ArrayList<Pair<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl>>();
        private final Collection<Triplet<EpgControllerChannelDecoratorImpl, EpgControllerScheduleItemDecoratorImpl, Rectangle>>
                displayScheduleItems =
                new ArrayList<Triplet<EpgControllerChannelDecoratorImpl,
                        EpgControllerScheduleItemDecoratorImpl,
                        Rectangle>>();

        private final EpgControllerImpl weakParent;
        private final boolean usingCacheOnly;

        UpdateViewPortOnUiThreadCancelableQueueTask(final EpgControllerImpl weakParent, final boolean usingCacheOnly) {
            this.weakParent = weakParent;
            this.usingCacheOnly = usingCacheOnly;
        }

        @Override
        public void run() {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.updateViewPortOnUiThread(this);
            }
        }

        public boolean isEmpty() {
            return hideHeaders.isEmpty()
                    && displayHeaders.isEmpty()
                    && hideChannels.isEmpty()
                    && displayChannels.isEmpty()
                    && hideScheduleItems.isEmpty()
                    && displayScheduleItems.isEmpty();
        }
    }

    /**
     * Runs at background priority; the other tasks keep the NORMAL default.
     */
    private static class UpdateViewPortInBackgroundCancelableQueueTask extends CancelableQueueTask {
        private final EpgControllerImpl weakParent;
        private final boolean usingCacheOnly;

        UpdateViewPortInBackgroundCancelableQueueTask(EpgControllerImpl weakParent, boolean usingCacheOnly) {
            this.weakParent = weakParent;
            this.usingCacheOnly = usingCacheOnly;
        }

        @Override
        public Priority getPriority() {
            return Priority.BACKGROUND;
        }

        @Override
        public void run() {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.updateViewPortInBackground(this, usingCacheOnly);
            }
        }
    }

    /**
     * Posted by clear and never stored, so nothing cancels it.
     */
    private static class ClearInternalCancelableQueueTask extends CancelableQueueTask {
        private final EpgControllerImpl weakParent;

        ClearInternalCancelableQueueTask(EpgControllerImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void run() {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.clearInternal();
            }
        }
    }

    /**
     * Posted by configureView and never stored, so nothing cancels it.
     */
    private static class ConfigureViewOnUiThreadCancelableQueueTask extends CancelableQueueTask {
        private final EpgControllerImpl weakParent;

        ConfigureViewOnUiThreadCancelableQueueTask(EpgControllerImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void run() {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.configureViewOnUiThread();
            }
        }
    }

    /**
     * Base for all posted tasks; cancel only sets a flag, which updateViewPortInBackground,
     * updateViewPortOnUiThread and goToOnNowInternal check.
     */
    private abstract static class CancelableQueueTask implements SCRATCHQueueTask {
        final AtomicBoolean isCanceled = new AtomicBoolean(false);

        @Override
        public Priority getPriority() {
            return Priority.NORMAL;
        }

        public void cancel() {
            isCanceled.set(true);
        }
    }

    private static class GoToOnNowCancelableQueueTask extends CancelableQueueTask {
        private final EpgControllerImpl weakParent;

        GoToOnNowCancelableQueueTask(EpgControllerImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void run() {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.goToOnNowInternal(this);
            }
        }
    }

    private static class GoToOnNowButtonCallback implements Executable.Callback<MetaButton> {
        private final EpgControllerImpl weakParent;

        GoToOnNowButtonCallback(EpgControllerImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void onExecute(MetaButton sender) {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.goToOnNow();
            }
        }
    }

    /**
     * Schedule cache for one channel. Items sit in 30-minute slots for range lookups, and each
     * fetch block start date maps to a FetchEpgScheduleItem recording whether it is loading or
     * done. Lookups, cancellation and result handling all lock this object.
     */
    private static class ChannelScheduleItems implements SCRATCHCancelable {
        private final Map<Date, FetchEpgScheduleItem> fetchEpgScheduleItems =
                new HashMap<Date, FetchEpgScheduleItem>();
        private final EpgControllerScheduleItemDecoratorHash items =
                new EpgControllerScheduleItemDecoratorHash();

        private final EpgControllerImpl weakParent;
        private final EpgControllerChannelDecoratorImpl channel;
        private final NavigationService navigationService;
        private final ProgramDetailService programDetailService;
        private final PvrService pvrService;
        private final EpgScheduleItemViewInfoProvider scheduleItemViewInfoProvider;
        private final SCRATCHClock clock;
        private final DateFormatter dateFormatter;
        private final DateProvider dateProvider;
        private final ScheduleItemCacheBlocks scheduleItemCacheBlocks;

        ChannelScheduleItems(final EpgControllerImpl weakParent,
                             EpgControllerChannelDecoratorImpl channel,
                             final NavigationService navigationService,
                             ProgramDetailService programDetailService,
                             PvrService pvrService,
                             EpgScheduleItemViewInfoProvider scheduleItemViewInfoProvider,
                             SCRATCHClock clock,
                             final DateFormatter dateFormatter,
                             final DateProvider dateProvider,
                             ScheduleItemCacheBlocks scheduleItemCacheBlocks) {
            this.weakParent = weakParent;
            this.channel = channel;
            this.navigationService = navigationService;
            this.programDetailService = programDetailService;
            this.pvrService = pvrService;
            this.scheduleItemViewInfoProvider = scheduleItemViewInfoProvider;
            this.clock = clock;
            this.dateFormatter = dateFormatter;
            this.dateProvider = dateProvider;
            this.scheduleItemCacheBlocks = scheduleItemCacheBlocks;
        }

        /**
         * Returns cached items at once, with repeats for items spanning several slots; the
         * viewport diff builds sets from them. When fetching is allowed, each cache block covering
         * the span that is neither loading nor done gets a fetch started.
         */
        synchronized Collection<EpgControllerScheduleItemDecoratorImpl> getItemsBetweenDates(
                Date fromDate,
                Date toDate,
                boolean usingCacheOnly) {

            Collection<EpgControllerScheduleItemDecoratorImpl> itemsBetweenDates =
                    items.getItemsBetweenDates(fromDate, toDate);
            if (!usingCacheOnly) {
                int cacheBlockLengthInMinute = scheduleItemCacheBlocks.getBlockSizeInMinutes();
                Collection<Date> dateCacheBlocks =
                        scheduleItemCacheBlocks.getDateBlocks(fromDate,
                                DateUtils.minutesBetweenDates(fromDate, toDate));
                for (Date dateCacheBlock : dateCacheBlocks) {

                    FetchEpgScheduleItem fetchEpgScheduleItem = fetchEpgScheduleItems.get(dateCacheBlock);
                    if (fetchEpgScheduleItem == null) {
                        fetchEpgScheduleItem = new FetchEpgScheduleItem();
                        fetchEpgScheduleItems.put(dateCacheBlock, fetchEpgScheduleItem);
                    }

                    // Idle means no operation and not done; a block that loaded, failed or came
                    // back empty is done and is not fetched again by this cache.
                    boolean isNotCurrentlyLoading = fetchEpgScheduleItem.operation == null
                            && !fetchEpgScheduleItem.operationIsDone;
                    if (isNotCurrentlyLoading) {
                        fetchEpgScheduleItem(fetchEpgScheduleItem, dateCacheBlock, cacheBlockLengthInMinute);
                    }
                }
            }

            return itemsBetweenDates;
        }

        /**
         * Subscribing before start means the callback is in place before the operation can finish.
         */
        private void fetchEpgScheduleItem(
                FetchEpgScheduleItem fetchEpgScheduleItem,
                Date dateCacheBlock,
                int cacheBlockLengthInMinute) {
            // One operation per block at a time.
            Validate.isTrue(fetchEpgScheduleItem.operation == null);
            fetchEpgScheduleItem.operation = channel.getChannel()
                    .createANewFetchEpgScheduleItemOperation(dateCacheBlock, cacheBlockLengthInMinute);
            fetchEpgScheduleItem.operation.didFinishEvent()
                    .subscribe(
                            new FetchEpgScheduleItemOperationCallback(
                                    this, fetchEpgScheduleItem));
            fetchEpgScheduleItem.operation.start();
        }

        /**
         * Cancels running fetches and forgets them; done flags stay, and a cancelled result
         * arriving later resets its block to idle.
         */
        @Override
        public synchronized void cancel() {
            for (FetchEpgScheduleItem fetchEpgScheduleItem : fetchEpgScheduleItems.values()) {
                SCRATCHCancelableManager.safeCancel(fetchEpgScheduleItem.operation);
                fetchEpgScheduleItem.operation = null;
            }
        }

        /**
         * Cancelled results reset the block to idle so a later pass can fetch it again; errors and
         * empty lists mark it done without items. The viewport refresh runs after this lock is
         * released: calling it inside would take the controller lock while holding this one, the
         * reverse of the order the background pass uses.
         */
        private void processFetchEpgScheduleItemResult(
                FetchEpgScheduleItem fetchEpgScheduleItem,
                SCRATCHOperationResult<List<EpgScheduleItem>> operationResult) {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                synchronized (this) {
                    if (operationResult.isCancelled()) {
                        fetchEpgScheduleItem.operationIsDone = false;
                        fetchEpgScheduleItem.operation = null;
                        return;
                    } else if (operationResult.hasErrors() || operationResult.getSuccessValue().isEmpty()) {
                        fetchEpgScheduleItem.operationIsDone = true;
                        fetchEpgScheduleItem.operation = null;
                        return;
                    } else {
                        addNewItems(strongParent, operationResult.getSuccessValue());

                        fetchEpgScheduleItem.operationIsDone = true;
                        fetchEpgScheduleItem.operation = null;
                    }
                }
                // Cache-only, so the pass shows the new items without starting more fetches.
                strongParent.updateViewPort(true);
            }
        }

        /**
         * Each item gets its own navigation callback bound to the controller.
         */
        private void addNewItems(EpgControllerImpl strongParent, List<EpgScheduleItem> scheduleItems) {
            for (EpgScheduleItem scheduleItem : scheduleItems) {
                items.addItem(
                        new EpgControllerScheduleItemDecoratorImpl(
                                this.channel.getChannel(),
                                scheduleItem,
                                scheduleItemViewInfoProvider,
                                programDetailService,
                                pvrService,
                                clock,
                                dateFormatter,
                                new EpgControllerScheduleItemDecoratorNavigationCallback(
                                        strongParent,
                                        navigationService,
                                        dateProvider)));
            }
        }

        /**
         * Loading while operation is non-null; operationIsDone is set once a non-cancelled result
         * arrives.
         */
        private static class FetchEpgScheduleItem {
            SCRATCHOperation<List<EpgScheduleItem>> operation;
            boolean operationIsDone;
        }

        private static class FetchEpgScheduleItemOperationCallback implements SCRATCHObservable
                .Callback<SCRATCHOperationResult<List<EpgScheduleItem>>> {
            private final ChannelScheduleItems weakParent;
            private final FetchEpgScheduleItem fetchEpgScheduleItem;

            FetchEpgScheduleItemOperationCallback(final ChannelScheduleItems weakParent,
                                                  final FetchEpgScheduleItem fetchEpgScheduleItem) {
                this.weakParent = weakParent;
                this.fetchEpgScheduleItem = fetchEpgScheduleItem;
            }

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken,
                                SCRATCHOperationResult<List<EpgScheduleItem>> operationResult) {
                ChannelScheduleItems strongParent = weakParent;
                if (strongParent != null) {
                    strongParent.processFetchEpgScheduleItemResult(fetchEpgScheduleItem, operationResult);
                }
            }
        }

        /**
         * Slot index is the whole minutes since the epoch divided by 30.
         */
        private static class EpgControllerScheduleItemDecoratorHash {
            private final SparseArray<Collection<EpgControllerScheduleItemDecoratorImpl>> itemsInsideScheduleInterval =
                    new SparseArray<Collection<EpgControllerScheduleItemDecoratorImpl>>();

            /**
             * An item is stored in every slot from its start slot through its end slot inclusive:
             * starting in slot 20 and ending in slot 21 it lands in both. Ending exactly on a
             * boundary still adds the slot that begins there.
             */
            void addItem(EpgControllerScheduleItemDecoratorImpl item) {
                int firstInterval = (int) (TimeUnit.MILLISECONDS.toMinutes(
                        item.getScheduleItem().getStartDate().getTime()) / 30L);
                int lastInterval = (int) (TimeUnit.MILLISECONDS.toMinutes(
                        item.getScheduleItem().getEndDate().getTime()) / 30L + 1);
                for (int interval = firstInterval; interval < lastInterval; interval++) {
                    Collection<EpgControllerScheduleItemDecoratorImpl> items =
                            itemsInsideScheduleInterval.get(interval);
                    if (items == null) {
                        items = new ArrayList<EpgControllerScheduleItemDecoratorImpl>();
                        itemsInsideScheduleInterval.put(interval, items);
                    }
                    items.add(item);
                }
            }

            /**
             * Collects slots from the one holding fromDate through the one holding toDate; equal
             * dates give a single slot. The initial capacity allows two items per slot.
             */
            Collection<EpgControllerScheduleItemDecoratorImpl> getItemsBetweenDates(Date fromDate, Date toDate) {
                int firstInterval = (int) (
                        TimeUnit.MILLISECONDS.toMinutes(fromDate.getTime()) / 30L);
                int lastInterval = (int) (
                        TimeUnit.MILLISECONDS.toMinutes(toDate.getTime()) / 30L + 1);
                Collection<EpgControllerScheduleItemDecoratorImpl> itemsBetweenDates =
                        new ArrayList<EpgControllerScheduleItemDecoratorImpl>((lastInterval - firstInterval) * 2);
                for (int interval = firstInterval; interval < lastInterval; interval++) {
                    Collection<EpgControllerScheduleItemDecoratorImpl> items =
                            itemsInsideScheduleInterval.get(interval);
                    if (items != null) {
                        itemsBetweenDates.addAll(items);
                    }
                }

                return itemsBetweenDates;
            }
        }
    }

    /**
     * Forwards each channel list event to channelsDataChanged.
     */
    private static class EpgChannelsDataCallback implements SCRATCHObservable.Callback<EpgChannelsData> {
        private final EpgControllerImpl weakParent;

        EpgChannelsDataCallback(EpgControllerImpl weakParent) {
            this.weakParent = weakParent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgChannelsData channelsData) {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                strongParent.channelsDataChanged(channelsData);
            }
        }
    }

    private static class EpgControllerScheduleItemDecoratorNavigationCallback implements Executable.Callback<EpgControllerScheduleItemDecoratorImpl> {
        private final EpgControllerImpl weakParent;
        private final NavigationService navigationService;
        private final DateProvider dateProvider;

        EpgControllerScheduleItemDecoratorNavigationCallback(EpgControllerImpl weakParent,
                                                             NavigationService navigationService,
                                                             DateProvider dateProvider) {
            this.weakParent = weakParent;
            this.navigationService = navigationService;
            this.dateProvider = dateProvider;
        }

        /**
         * On TV, a program airing now opens the watch-on-device section for its channel, and a
         * successful open marks the guide for refresh; in every other case, a failed open
         * included, the cell's target route is used.
         */
        @Override
        public void onExecute(EpgControllerScheduleItemDecoratorImpl scheduleItemDecorator) {
            EpgControllerImpl strongParent = weakParent;
            if (strongParent != null) {
                if (CorePlatform.getCurrentPlatform() == CorePlatform.TV
                        && isLive(scheduleItemDecorator)
                        && navigateToWatchOnDevice(scheduleItemDecorator)) {
                    strongParent.setRefreshOnNextWillBecomeVisible();
                } else {
                    navigateToRoute(scheduleItemDecorator);
                }
            }
        }

        /**
         * Start inclusive, end exclusive.
         */
        private boolean isLive(EpgControllerScheduleItemDecoratorImpl scheduleItemDecorator) {
            Date now = dateProvider.now();
            return now.compareTo(scheduleItemDecorator.getScheduleItem().getStartDate()) >= 0
                    && now.compareTo(scheduleItemDecorator.getScheduleItem().getEndDate()) < 0;
        }

        /**
         * Navigation is tried only when the section is supported and the item has a channel.
         */
        private boolean navigateToWatchOnDevice(EpgControllerScheduleItemDecoratorImpl scheduleItemDecorator) {
            EpgChannel channel = scheduleItemDecorator.getChannel();
            return navigationService.supportNavigateToSubsection(NavigationSection.WATCH_ON_DEVICE)
                    && channel != null
                    && navigationService.navigateToSubsection(NavigationSection.WATCH_ON_DEVICE, channel);
        }

        /**
         * Navigates only when the route is supported; onExecute ignores the result.
         */
        private boolean navigateToRoute(final EpgControllerScheduleItemDecoratorImpl scheduleItemDecorator) {
            String targetRoute = scheduleItemDecorator.getTargetRoute();
            return navigationService.supportNavigateToRoute(targetRoute) && navigationService.navigateToRoute(targetRoute);
        }
    }
}
