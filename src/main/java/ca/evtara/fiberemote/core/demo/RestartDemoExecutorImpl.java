/*
 * Runs a scripted demo on the set-top box. Once attached, it waits for the full channel list,
 * keeps channels that pass the device availability, HD format and minimum channel number filters,
 * and searches them in list order for a restartable program. The search is a sequential operation
 * whose first step fetches schedule items for the first channel and whose later steps each pass an
 * earlier success through or otherwise try their own channel. On success it tunes to that
 * program's channel, fires startAudioEvent and schedules a fixed series of remote commands;
 * otherwise it shows a warning toast. The search and timers belong to a per-attach subscription
 * manager.
 */
package ca.evtara.fiberemote.core.demo;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelAvailableOnDeviceFilter;
import ca.evtara.fiberemote.core.filters.channel.EpgChannelFormatFilter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.StringToastImpl;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestartDemoExecutorImpl extends AttachableOnce implements RestartDemoExecutor {

    /**
     * Emitted from startDemo right after the tune request, with no payload.
     */
    private final SCRATCHObservableImpl<SCRATCHNoContent> startAudioEvent = new SCRATCHObservableImpl<SCRATCHNoContent>(false);
    
    private final Toaster toaster;
    private final FilteredEpgChannelService epgChannelService;
    private final RightsService rightsService;
    private final TuningService tuningService;
    private final StbService stbService;
    private final ApplicationPreferences applicationPreferences;
    private final SCRATCHTimer.Factory timerFactory;
    
    /**
     * Created anew on each attach and nested in the attach manager; holds the search operation and
     * every command timer.
     */
    private SCRATCHSubscriptionManager localSubscriptionManager;
    
    public RestartDemoExecutorImpl(Toaster toaster, FilteredEpgChannelService epgChannelService, RightsService rightsService,
            TuningService tuningService, ApplicationPreferences applicationPreferences, SCRATCHTimer.Factory timerFactory, StbService stbService) {
        super();
        this.toaster = toaster;
        this.epgChannelService = epgChannelService;
        this.rightsService = rightsService;
        this.tuningService = tuningService;
        this.applicationPreferences = applicationPreferences;
        this.timerFactory = timerFactory;
        this.stbService = stbService;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        
        // Created before the channel list subscription below, because that callback ends up adding
        // the search operation and the timers to it.
        localSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(localSubscriptionManager);
        
        subscriptionManager.add(epgChannelService.onAllChannelListUpdated().subscribe(new ChannelListUpdatedCallback(this)));
    }
    
    /**
     * The schedule item carries only a channel id, so the channel is looked up synchronously to
     * get the number to tune.
     */
    private void startDemo(EpgScheduleItem epgScheduleItem) {

        tuningService.tuneChannelNumber(epgChannelService.getChannelByIdSync(epgScheduleItem.getChannelId()).getChannelNumber());
        startAudioEvent.notifyEvent(SCRATCHNoContent.sharedInstance());
        
        // Each delay is measured from this call, not from the previous command: DOWN fires at 10
        // s, SELECT at 14 s, GUIDE at 18 s and the last SELECT at 39 s, so the two DOWNs at 20000
        // and 22000 ms are 2 s apart. Changing one delay moves only that command.
        scheduleSTBCommand(StbService.STBCommand.DOWN,   10000);
        scheduleSTBCommand(StbService.STBCommand.SELECT, 14000);
        scheduleSTBCommand(StbService.STBCommand.GUIDE,  18000);

        scheduleSTBCommand(StbService.STBCommand.DOWN,   20000);
        scheduleSTBCommand(StbService.STBCommand.DOWN,   22000);
        scheduleSTBCommand(StbService.STBCommand.UP,     25000);
        scheduleSTBCommand(StbService.STBCommand.UP,     26000);

        scheduleSTBCommand(StbService.STBCommand.LEFT,   28000);
        scheduleSTBCommand(StbService.STBCommand.LEFT,   29000);
        scheduleSTBCommand(StbService.STBCommand.LEFT,   30000);
        scheduleSTBCommand(StbService.STBCommand.LEFT,   31000);
        scheduleSTBCommand(StbService.STBCommand.LEFT,   32000);

        scheduleSTBCommand(StbService.STBCommand.SELECT, 37000);
        scheduleSTBCommand(StbService.STBCommand.SELECT, 39000);
    }
    
    /**
     * Uses a separate timer per command; each timer joins localSubscriptionManager, so detaching
     * cancels it along with the rest of the demo.
     */
    private void scheduleSTBCommand(final StbService.STBCommand command, final long delayInMillis) {
        SCRATCHTimer openWatchOnTvTimedEvent = timerFactory.createNew();
        openWatchOnTvTimedEvent.schedule(new SCRATCHTimerCallback() {
                    
            @Override
            public void onTimeCompletion() {
                stbService.sendStbCommand(command);
            }
        }, delayInMillis);
        localSubscriptionManager.add(openWatchOnTvTimedEvent);
    }
    
    @Override
    public SCRATCHObservable<SCRATCHNoContent> startAudioEvent() {
        return startAudioEvent;
    }
    
    /**
     * Reacts to channel list updates until the list is fully loaded, then starts the search once.
     */
    private static class ChannelListUpdatedCallback implements SCRATCHObservable.Callback<EpgAllChannelsData> {

        private final RestartDemoExecutorImpl weakParent;

        private ChannelListUpdatedCallback(RestartDemoExecutorImpl parent) {
            this.weakParent = parent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData eventData) {
            RestartDemoExecutorImpl strongParent = this.weakParent;

            if (strongParent != null) {

                PendingList<EpgChannel> allChannels = eventData.getAllChannels();
                // A null or still-pending list is ignored and the subscription stays active for
                // the next update.
                if (allChannels != null && !allChannels.isPending()) {
                    // Cancelling here means later list updates never start a second search during
                    // this attach.
                    subscriptionToken.cancel();

                    FilteredList<EpgChannel> availableHdChannels = getAvaialbleHDChannels(strongParent, allChannels);

                    if (availableHdChannels.isEmpty()) {
                        // With no channel passing the filters, the search is never started.
                        strongParent.toaster.make(new StringToastImpl("No HD channel found for the demo.", Toast.Style.WARNING));
                    }
                    else {
                        findFirstRestartableEpgScheduleItem(strongParent, availableHdChannels);
                    }
                }
            }
        }

        /**
         * Builds a chain with one step per channel. Example with channels A, B, C: the first step
         * fetches A; the step for B passes A's item through if A succeeded, else fetches B; the
         * step for C does the same with B's outcome. The result is the restartable item from the
         * earliest channel that has one, or the error from the last channel tried. With a single
         * channel only the first step exists.
         */
        private void findFirstRestartableEpgScheduleItem(RestartDemoExecutorImpl strongParent, FilteredList<EpgChannel> availableHdChannels) {
            SCRATCHSequentialOperation<EpgScheduleItem> findRestartableEpgScheduleItemOperation = new SCRATCHSequentialOperation<EpgScheduleItem>(EpgScheduleItem.class);
            SCRATCHSequentialOperation.ChainedContinuation<Void, EpgScheduleItem> begin = findRestartableEpgScheduleItemOperation.beginWith(
                    new FindRestartableEpgScheduleItemBegin(availableHdChannels.get(0), strongParent));
            
            if (availableHdChannels.size() > 1) {
                SCRATCHSequentialOperation.ChainedContinuation<EpgScheduleItem,EpgScheduleItem> continuation = null;
                // continuation is null only on the first pass, when the step must be chained onto
                // begin; afterwards each step is chained onto the previous one.
                for (int i = 1 ; i < availableHdChannels.size() ; ++i) {
                    if (continuation == null) {
                        continuation = begin.continueWith(new FindRestartableEpgScheduleItemContinuation(availableHdChannels.get(i), strongParent));
                    }
                    else  {
                        continuation = continuation.continueWith(new FindRestartableEpgScheduleItemContinuation(availableHdChannels.get(i), strongParent));
                    }
                }
            }
            // The finish callback is subscribed before start() so it is in place when the chain
            // completes.
            findRestartableEpgScheduleItemOperation.didFinishEvent().subscribe(new FindRestartableEpgScheduleItemOperationCallback(strongParent));
            findRestartableEpgScheduleItemOperation.start();
            // Held by localSubscriptionManager so detaching also cancels a search still in
            // progress.
            strongParent.localSubscriptionManager.add(findRestartableEpgScheduleItemOperation);
        }

        /**
         * Combines three filters with AndFilter over the full channel list; the returned
         * FilteredList is what the search walks, starting at index 0.
         */
        private FilteredList<EpgChannel> getAvaialbleHDChannels(RestartDemoExecutorImpl strongParent,
                PendingList<EpgChannel> allChannels) {
            List<Filter<EpgChannel>> filters = new ArrayList<Filter<EpgChannel>>(3);
            filters.add(new EpgChannelAvailableOnDeviceFilter(strongParent.rightsService));
            filters.add(new EpgChannelFormatFilter(EpgChannelFormat.HD));
            filters.add(new ChannelNumberGreaterFilter(strongParent));
            AndFilter<EpgChannel> filter = AndFilter.<EpgChannel>newWithFilters(filters);
            return new FilteredList<EpgChannel>(allChannels, filter);
        }
        
        /**
         * Keeps channels whose number is at least the RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER_EN
         * preference; with a value of 500, channel 500 passes and 499 is rejected. The preference
         * is read again on each check.
         */
        private static class ChannelNumberGreaterFilter implements Filter<EpgChannel> {

            private final RestartDemoExecutorImpl weakParent;

            private ChannelNumberGreaterFilter(RestartDemoExecutorImpl parent) {
                this.weakParent = parent;
            }

            @Override
            public boolean passesFilter(EpgChannel object) {
                RestartDemoExecutorImpl strongParent = this.weakParent;
                return strongParent != null && object.getChannelNumber() >= strongParent.applicationPreferences.getInt(FonseApplicationPreferenceKeys.RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER_EN);
            }
        }
    
        /**
         * Turns one channel's schedule fetch into a single step result: success with the first
         * restartable item in list order, or an error with code 1 when there is none or the fetch
         * failed.
         */
        private static class EpgScheduleItemCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>> {
        
            private final RestartDemoExecutorImpl weakParent;
            private final SCRATCHContinuation.ResultDispatcher<EpgScheduleItem> resultDispatcher;
            private final EpgChannel epgChannel;
        
            EpgScheduleItemCallback(RestartDemoExecutorImpl weakParent, SCRATCHContinuation.ResultDispatcher<EpgScheduleItem> resultDispatcher, EpgChannel epgChannel) {
                this.weakParent = weakParent;
                this.resultDispatcher = resultDispatcher;
                this.epgChannel = epgChannel;
            }

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> eventData) {
        
                RestartDemoExecutorImpl strongParent = this.weakParent;
                if (strongParent != null) {
                    if (eventData.isSuccess()) {
                        Filter<EpgScheduleItem> restartableFilter = new Filter<EpgScheduleItem>() {
                            @Override
                            public boolean passesFilter(EpgScheduleItem object) {
                                return object.isRestartable();
                            }
                        };
                        FilteredList<EpgScheduleItem> restartableScheduleItems = new FilteredList<EpgScheduleItem>(eventData.getSuccessValue(), restartableFilter);
                        if (restartableScheduleItems.isEmpty()) {
                            // An error here makes the next channel's step run its own fetch.
                            this.resultDispatcher.dispatchError(new SCRATCHError(1, "No restartable EpgScheduleItem found"));
                        }
                        else {
                            resultDispatcher.dispatchSuccess(restartableScheduleItems.get(0));
                        }
                    }
                    else {
                        this.resultDispatcher.dispatchError(new SCRATCHError(1, "Error while fetching schedule items for channel " + epgChannel.getName()));
                    }
                }
            }
        }
    
        // Find the first restartable program
        private static class FindRestartableEpgScheduleItemContinuation extends SCRATCHContinuation<EpgScheduleItem, EpgScheduleItem> {

            private final EpgChannel epgChannel;
            private final RestartDemoExecutorImpl weakParent;

            FindRestartableEpgScheduleItemContinuation(EpgChannel epgChannel, RestartDemoExecutorImpl parent) {
                this.epgChannel = epgChannel;
                this.weakParent = parent;
            }

            /**
             * A successful previous step is forwarded unchanged, so once any channel yields an
             * item the remaining channels are never fetched.
             */
            @Override
            public void then(SCRATCHOperationResult<EpgScheduleItem> previousResult,
                    final SCRATCHContinuation.ResultDispatcher<EpgScheduleItem> resultDispatcher) {

                if (previousResult.isSuccess()) {
                    resultDispatcher.dispatchResult(previousResult);
                }
                else {
                    final RestartDemoExecutorImpl strongParent = this.weakParent;
                    if (strongParent != null) {
                        // The fetch starts at the current time; its finish subscription is
                        // registered with this continuation before start() is called.
                        final SCRATCHOperation<List<EpgScheduleItem>> scheduleItemOperation = epgChannel.createANewFetchEpgScheduleItemOperation(new Date(), 10);
                        this.registerCancellable(scheduleItemOperation.didFinishEvent().subscribe(new EpgScheduleItemCallback(strongParent, resultDispatcher, epgChannel)));
                        scheduleItemOperation.start();
                    }
                    else {
                        // Without a parent the step cancels itself instead of fetching.
                        this.cancel();
                    }
                }
            }
        }
    
        /**
         * First step of the chain: there is no earlier result to forward, so it fetches for its
         * channel directly.
         */
        private static class FindRestartableEpgScheduleItemBegin extends SCRATCHContinuation<Void, EpgScheduleItem> {

            private final EpgChannel epgChannel;
            private final RestartDemoExecutorImpl weakParent;

            FindRestartableEpgScheduleItemBegin(EpgChannel epgChannel, RestartDemoExecutorImpl parent) {
                this.epgChannel = epgChannel;
                this.weakParent = parent;
            }

            @Override
            public void then(SCRATCHOperationResult<Void> previousResult,
                    final SCRATCHContinuation.ResultDispatcher<EpgScheduleItem> resultDispatcher) {

                RestartDemoExecutorImpl strongParent = this.weakParent;
                if (strongParent != null) {
                    final SCRATCHOperation<List<EpgScheduleItem>> scheduleItemOperation = epgChannel.createANewFetchEpgScheduleItemOperation(new Date(), 10);
                    this.registerCancellable(scheduleItemOperation.didFinishEvent().subscribe(new EpgScheduleItemCallback(strongParent, resultDispatcher, epgChannel)));
                    scheduleItemOperation.start();
                }
                else {
                    cancel();
                }
            }
    
        }
    
        /**
         * Final step: an error means the last channel tried also produced no item, so a warning
         * toast is shown; otherwise the demo starts with the found schedule item.
         */
        private static class FindRestartableEpgScheduleItemOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<EpgScheduleItem>> {
            private final RestartDemoExecutorImpl weakParent;

            private FindRestartableEpgScheduleItemOperationCallback(RestartDemoExecutorImpl weakParent) {
                this.weakParent = weakParent;
            }

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<EpgScheduleItem> eventData) {

                RestartDemoExecutorImpl strongParent = this.weakParent;
                if (strongParent != null) {
                    if (eventData.hasErrors()) {
                        strongParent.toaster.make(new StringToastImpl("No restartable program found for the demo :( ", Toast.Style.WARNING));
                    }
                    else {
                        EpgScheduleItem scheduleItem = eventData.getSuccessValue();
                        strongParent.startDemo(scheduleItem);
                    }
                }
            }
        }
    }
}
