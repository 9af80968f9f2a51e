/*
 * Shows the program now airing on one EPG channel as a card item, and keeps its title, subtitles
 * with time remaining, artwork, marker and recording icons current while attached. On attach it
 * subscribes to recording-state changes and either reuses the cached schedule item and program
 * detail or re-evaluates them through a debounced parental-control subscription. That
 * subscription's callback fetches the schedule item at the current time when the cached one has
 * ended, then requests its program detail, whose callback fills the display fields and arms two
 * timers. One timer fires at the item's end date to re-evaluate; the other fires at each minute
 * boundary to refresh the time remaining. Detach cancels both subscriptions and both timers, and
 * every callback checks isAttached before touching the shared fields.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.HumanReadableDateFormatter;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class DynamicCardSubSectionItemForCurrentProgramOnChannel extends DynamicCardSubSectionItemForPlayable
{
    /**
     * Each distinct settings value, after a 500 ms debounce, triggers a re-evaluation of the
     * schedule item; the value itself only serves as a change signal and is not read further here.
     */
    private final SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration;

    private final DateProvider dateProvider;
    private final EpgChannel channel;
    private final PvrService pvrService;
    /**
     * Per-instance formatter that turns the seconds left in the program into long-form duration
     * text for the last subtitle.
     */
    private final HumanReadableDateFormatter dateFormatter = new HumanReadableDateFormatter();

    /**
     * The schedule item on display. It is null before the first fetch and after a fetch error or
     * empty result. It is kept across detach so that a later attach can skip the fetch.
     */
    private EpgScheduleItem epgScheduleItem;
    /**
     * Null when the detail request failed or the schedule item had no program id. It must be
     * non-null alongside epgScheduleItem for the time-remaining and recording-icon paths to run.
     */
    private ProgramDetail programDetail;

    /**
     * The timers are transient, so they are not serialized. Each one is created when it is
     * scheduled and set back to null when it is cancelled or fires.
     */
    private transient SCRATCHTimer fetchNextScheduleItemTimer;
    private transient SCRATCHTimer updateTimeRemainingTimer;
    private final ProgramDetailService programDetailService;
    /**
     * This must be null before subscribing, because subscribeToParentalControl validates it.
     * Callers therefore unsubscribe first.
     */
    private transient SCRATCHObservable.Token parentalControlLockedToken;
    /**
     * The last settings value that was handled. It is reset to null on every subscribe, so the
     * first non-null emission after subscribing passes the duplicate check.
     */
    private ParentalControlSettingsConfiguration parentalControlSettingsConfigurationLastValue;
    private transient SCRATCHObservable.Token recordingStateChangedToken;

    /**
     * The transient timers and tokens of this class need no setup here: Java leaves them null
     * after deserialization, and they are created on attach.
     */
    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
    }
    
    /**
     * The channel is validated after super, which also receives it. initialize then sets the
     * channel-level display values before any program data is known.
     */
    public DynamicCardSubSectionItemForCurrentProgramOnChannel(EpgChannel channel,
                                                               DateProvider dateProvider,
                                                               ProgramDetailService programDetailService,
                                                               PvrService pvrService,
                                                               SCRATCHObservable<ParentalControlSettingsConfiguration> parentalControlSettingsConfiguration,
                                                               Callback callback)
    {
        super(channel, callback);
        
        this.pvrService = pvrService;
        Validate.notNull(channel);
        this.channel = channel;
        this.dateProvider = dateProvider;
        this.programDetailService = programDetailService;
        this.parentalControlSettingsConfiguration = parentalControlSettingsConfiguration;
        
        initialize();
    }

    /**
     * Fills values that stay valid whichever program airs: playability, channel artworks, call
     * sign as the artwork placeholder, and the channel number. The artwork type starts as PROGRAM
     * until program detail decides otherwise.
     */
    private void initialize()
    {
        setArtworkType(DynamicCardSubSectionItem.ArtworkType.PROGRAM);
        setIsContentPlayable(channel.isPlayable());
        setProviderArtworks(channel.getArtworks());
        setProviderArtworkPlaceholder(channel.getCallSign());
        setProviderChannelNumber(channel.getChannelNumber());
        setProviderChannelCallSign(channel.getCallSign());
    }

    /**
     * The recording-state subscription is made first on every attach. With both item and detail
     * cached, the parental subscription is made before the end timer is scheduled. If the item has
     * already ended, scheduling calls fetchEpgScheduleItem, which unsubscribes before
     * resubscribing, so the null-token check still passes.
     */
    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        
        subscribeToRecordingState(subscriptionManager);
        
        if (epgScheduleItem != null && programDetail != null)
        {
            subscribeToParentalControl(subscriptionManager);
            scheduleUpdateEpgScheduleItemTimer(subscriptionManager);
            updateTitleAndSubtitlesThenScheduleUpdateTimeRemainingTimer(subscriptionManager);
        }
        else
        {
            fetchEpgScheduleItem(subscriptionManager);
        }
    }

    /**
     * Only the tokens and timers are released here. epgScheduleItem and programDetail stay, so the
     * next doAttach can take the reuse branch.
     */
    @Override
    public void doDetach()
    {
        super.doDetach();
        
        unSubscribeParentalControlLocked();
        unSubscribeToRecordingState();
        cancelTimers();
    }
    
    /**
     * safeCancel is given a possibly null token. Nulling the token afterwards lets the next
     * subscribeToParentalControl pass its null check.
     */
    private void unSubscribeParentalControlLocked()
    {
        SCRATCHCancelableManager.safeCancel(parentalControlLockedToken);
        parentalControlLockedToken = null;
    }
    
    private void unSubscribeToRecordingState()
    {
        SCRATCHCancelableManager.safeCancel(recordingStateChangedToken);
        recordingStateChangedToken = null;
    }

    private void cancelTimers()
    {
        cancelFetchNextScheduleItemTimer();
        cancelUpdateTimeRemainingTimer();
    }
    
    private void cancelFetchNextScheduleItemTimer()
    {
        SCRATCHCancelableManager.safeCancel(fetchNextScheduleItemTimer);
        fetchNextScheduleItemTimer = null;
    }

    private void cancelUpdateTimeRemainingTimer()
    {
        SCRATCHCancelableManager.safeCancel(updateTimeRemainingTimer);
        updateTimeRemainingTimer = null;
    }

    /**
     * Nothing is fetched directly here. The method tears down the parental subscription and both
     * timers, then resubscribes, and the fresh subscription's first debounced emission runs
     * ParentalControlSettingsConfigurationCallback, which fetches only if the cached item has
     * ended and otherwise refreshes from the cache.
     */
    private void fetchEpgScheduleItem(SCRATCHSubscriptionManager subscriptionManager)
    {
        unSubscribeParentalControlLocked();
        cancelTimers();
        subscribeToParentalControl(subscriptionManager);
    }
    
    /**
     * A null item counts as not live, so that case leads to a fetch. The end date itself still
     * counts as live: with end 20:00:00 and now 20:00:00, compareTo returns 0 and the item is
     * kept.
     */
    private boolean isScheduleItemStillLive(Date now)
    {
        return epgScheduleItem != null && epgScheduleItem.getEndDate().compareTo(now) >= 0;
    }

    /**
     * The debounce collapses a burst of settings emissions into one callback. Adding the token to
     * the subscription manager as well means cancelling the manager also ends this subscription.
     */
    private void subscribeToParentalControl(SCRATCHSubscriptionManager subscriptionManager)
    {
        Validate.isTrue(parentalControlLockedToken == null);
        
        parentalControlSettingsConfigurationLastValue = null;
        SCRATCHCancelableManager.safeCancel(parentalControlLockedToken);
        parentalControlLockedToken = parentalControlSettingsConfiguration.debounce(500L).subscribe(new ParentalControlSettingsConfigurationCallback(subscriptionManager));
        subscriptionManager.add(parentalControlLockedToken);
        
    }
    
    /**
     * Every recording change leads to fetchEpgScheduleItem, so the recording icons are recomputed
     * through the parental-control callback path.
     */
    private void subscribeToRecordingState(SCRATCHSubscriptionManager subscriptionManager)
    {
        Validate.isTrue(recordingStateChangedToken == null);
        
        SCRATCHCancelableManager.safeCancel(recordingStateChangedToken);
        recordingStateChangedToken = pvrService.onRecordingStateChangedEvent().subscribe(new RecordingStateChangedCallback(subscriptionManager));
        subscriptionManager.add(recordingStateChangedToken);
    }
    
    /**
     * epgScheduleItem must be non-null here. A positive gap is taken as time left until the end
     * date. For example, with end 20:30 and now 20:10 the timer is set for 1,200,000 ms. Zero or
     * less means the item is over, and re-evaluation starts at once.
     */
    private void scheduleUpdateEpgScheduleItemTimer(SCRATCHSubscriptionManager subscriptionManager)
    {
        cancelFetchNextScheduleItemTimer();
        
        long msUntilNextScheduleItem = DateUtils.msBetweenDates(epgScheduleItem.getEndDate(), dateProvider.now());
        if (msUntilNextScheduleItem > 0)
        {
            fetchNextScheduleItemTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
            fetchNextScheduleItemTimer.schedule(new FetchNextScheduleItemTimerCallback(subscriptionManager), msUntilNextScheduleItem);
            subscriptionManager.add(fetchNextScheduleItemTimer);
        }
        else
        {
            fetchEpgScheduleItem(subscriptionManager);
        }
    }

    private void scheduleUpdateTimeRemainingTimer(SCRATCHSubscriptionManager subscriptionManager)
    {
        cancelUpdateTimeRemainingTimer();

        long msUntilUpdate = msUntilNextMinute();
        if (msUntilUpdate > 0)
        {
            updateTimeRemainingTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
            // The extra millisecond makes the callback's now() fall inside the new minute, so the
            // remaining time shown has already ticked down.
            updateTimeRemainingTimer.schedule(new UpdateTimeRemainingTimerCallback(subscriptionManager), msUntilUpdate + 1); // we'll give it a 1 ms grace period
            subscriptionManager.add(updateTimeRemainingTimer);
        }
        else
        {
            updateTitleAndSubtitlesThenScheduleUpdateTimeRemainingTimer(subscriptionManager);
        }
    }
    
    /**
     * For non-negative epoch times the result is in 1..60000. For example, at 125,000 ms, 125000 %
     * 60000 = 5000, which gives 55,000 ms.
     */
    private long msUntilNextMinute()
    {
        return 60000L - dateProvider.now().getTime() % 60000L;
    }

    /**
     * Without both item and detail nothing is updated and the minute timer is not rearmed. This
     * happens after a detail error or for an item with no program id, and the plain title then
     * stays as it is.
     */
    private void updateTitleAndSubtitlesThenScheduleUpdateTimeRemainingTimer(SCRATCHSubscriptionManager subscriptionManager)
    {
        if (epgScheduleItem != null && programDetail != null)
        {
            setTitleAndSubtitlesForProgramDetail();
            notifyAsUpdated();
            scheduleUpdateTimeRemainingTimer(subscriptionManager);
        }
    }
    
    /**
     * TV_SHOW maps to PROGRAM and MOVIE maps to POSTER. Any other show type keeps whatever artwork
     * type is already set.
     */
    private void setArtworkTypeForProgramDetail()
    {
        switch (programDetail.getShowType())
        {
            case TV_SHOW:
                setArtworkType(DynamicCardSubSectionItem.ArtworkType.PROGRAM);
                break;
            case MOVIE:
                setArtworkType(DynamicCardSubSectionItem.ArtworkType.POSTER);
                break;
            default:
                break;
        }
    }
    
    /**
     * With episode title "Pilot" and title "Show", the title becomes "Pilot" and the subtitles
     * become ["Show", time remaining]. With a blank episode title, "Show" is the title and time
     * remaining is the only subtitle. Time remaining is always last.
     */
    private void setTitleAndSubtitlesForProgramDetail()
    {
        List<String> subtitles = new ArrayList<String>();
        if (StringUtils.isNotBlank(programDetail.getEpisodeTitle()))
        {
          setTitle(programDetail.getEpisodeTitle());
          if (StringUtils.isNotBlank(programDetail.getTitle()))
          {
              subtitles.add(programDetail.getTitle());
          }
        }
        else
        {
            setTitle(programDetail.getTitle());
        }
        subtitles.add(timeRemaining());
        setSubtitles(subtitles);
    }

    private String timeRemaining()
    {
        return dateFormatter.formatDuration(secondsUntilEndDate(), HumanReadableDateFormatter.Format.LONG);
    }

    private int secondsUntilEndDate()
    {
        // The division truncates toward zero. For example, 90,500 ms gives 90 seconds.
        return (int)(DateUtils.msBetweenDates(epgScheduleItem.getEndDate(), dateProvider.now())/1000L);
    }

    /**
     * Both epgScheduleItem and programDetail must be non-null. The set of recording states for
     * this channel, program and start date is reduced to a single state, which is then mapped to
     * icons.
     */
    private List<DynamicCardSubSectionItem.StateIcon> getStateIconsFromRecordingState()
    {
        Set<RecordingState> recordingStates = RecordingHelper.getRecordingStates(pvrService, channel, epgScheduleItem.getProgramId(), epgScheduleItem.getStartDate(), programDetail.getPvrSeriesId());
        RecordingState recordingState = RecordingHelper.getRecordingState(recordingStates);
        return DynamicCardSubSectionItem.StateIcon.valueOf(recordingState);
    }
    
    /**
     * Pending states are ignored. An error falls back to the schedule item's own title and rearms
     * only the end timer, leaving the subtitles as they were. Success fills every display field
     * and arms both timers.
     */
    private class ProgramDetailCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;

        ProgramDetailCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }
        
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ProgramDetail> programDetailStateData)
        {
            if (isAttached())
            {
                if (programDetailStateData.hasErrors())
                {
                    programDetail = null;
                    // With no detail, the marker and title come from the schedule item alone.
                    setMarker(epgScheduleItem.isNew() ? CellMarker.NEW : CellMarker.NONE);
                    setTitle(epgScheduleItem.getTitle());
                    notifyAsUpdated();
                    scheduleUpdateEpgScheduleItemTimer(subscriptionManager);
                }
                else if (!programDetailStateData.isPending())
                {
                    programDetail = programDetailStateData.getData();
                    
                    setArtworkTypeForProgramDetail();
                    setArtworks(programDetail.getArtworks());
                    setMarker(epgScheduleItem.isNew() ? CellMarker.NEW : CellMarker.NONE);
                    setTitleAndSubtitlesForProgramDetail();
                    setStateIcons(getStateIconsFromRecordingState());
                    notifyAsUpdated();
                    
                    scheduleUpdateEpgScheduleItemTimer(subscriptionManager);
                    scheduleUpdateTimeRemainingTimer(subscriptionManager);
                }
            }
        }
    }
    
    /**
     * Any recording change restarts the re-evaluation. When the item is still live and detail is
     * present, this ends in setStateIcons with freshly computed icons.
     */
    private class RecordingStateChangedCallback implements SCRATCHObservable.Callback<SCRATCHNoContent>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;

        RecordingStateChangedCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }
        
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent noContent)
        {
            if (isAttached())
            {
                fetchEpgScheduleItem(subscriptionManager);
            }
        }
    }

    private class UpdateTimeRemainingTimerCallback implements SCRATCHTimerCallback
    {
        private final SCRATCHSubscriptionManager subscriptionManager;

        UpdateTimeRemainingTimerCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onTimeCompletion()
        {
            if (isAttached())
            {
                // The field is cleared because this timer has already fired, so the cancel at the
                // start of the reschedule has nothing stale to cancel.
                updateTimeRemainingTimer = null;
                updateTitleAndSubtitlesThenScheduleUpdateTimeRemainingTimer(subscriptionManager);
            }
        }
    }

    private class FetchNextScheduleItemTimerCallback implements SCRATCHTimerCallback
    {
        private final SCRATCHSubscriptionManager subscriptionManager;

        FetchNextScheduleItemTimerCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onTimeCompletion()
        {
            if (isAttached())
            {
                // The field is cleared for the same reason as above: the fired timer needs no
                // cancelling before fetchEpgScheduleItem cancels the timers.
                fetchNextScheduleItemTimer = null;
                fetchEpgScheduleItem(subscriptionManager);
            }
        }
    }

    /**
     * The first item of the fetched list is taken as the current program. A new item with a
     * program id is stored and its detail requested, and the display updates when the detail
     * arrives. A new item without a program id is shown from its own title. An unchanged item only
     * refreshes.
     */
    private class AfterParentalControlFetchEpgScheduleItemsOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;
        
        AfterParentalControlFetchEpgScheduleItemsOperationCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> eventData)
        {
            if (isAttached())
            {
                if (eventData.hasErrors())
                {
                    // No timer is armed on this path, so the next update waits for a recording
                    // event, a settings change or a reattach.
                    epgScheduleItem = null;
                    // TODO present error to user
                }
                else if (!eventData.isCancelled())
                {
                    if (eventData.getSuccessValue().size() > 0)
                    {
                        EpgScheduleItem newEpgScheduleItem = eventData.getSuccessValue().get(0);
                        if (StringUtils.isNotBlank(newEpgScheduleItem.getProgramId()) && !SCRATCHObjectUtils.nullSafeObjectEquals(epgScheduleItem, newEpgScheduleItem))
                        {
                            epgScheduleItem = newEpgScheduleItem;
                            
                            // programDetail keeps its old value until this request answers, and
                            // ProgramDetailCallback then replaces it or sets it to null.
                            subscriptionManager.add(programDetailService.programDetail(epgScheduleItem.getProgramId()).subscribe(new ProgramDetailCallback(subscriptionManager)));
                        }
                        else if (!SCRATCHObjectUtils.nullSafeObjectEquals(epgScheduleItem, newEpgScheduleItem))
                        {
                            epgScheduleItem = newEpgScheduleItem;
                            programDetail = null;
                            setMarker(epgScheduleItem.isNew() ? CellMarker.NEW : CellMarker.NONE);
                            setTitle(epgScheduleItem.getTitle());
                            notifyAsUpdated();
                            scheduleUpdateEpgScheduleItemTimer(subscriptionManager);
                        }
                        else if (epgScheduleItem != null)
                        {
                            // Same program as before: only the timers and displayed text are
                            // refreshed.
                            scheduleUpdateEpgScheduleItemTimer(subscriptionManager);
                            updateTitleAndSubtitlesThenScheduleUpdateTimeRemainingTimer(subscriptionManager);
                        }
                    }
                    else
                    {
                        // An empty list is treated like an error: the item is cleared and no timer
                        // is armed.
                        epgScheduleItem = null;
                        // TODO present error to user
                    }
                }
            }
        }
    }
    
    /**
     * Repeated equal settings values are dropped. When the cached item has ended, it starts a
     * fetch. When the item is live with detail, it recomputes the icons and restarts both timers.
     * When it is live without detail, it requests the detail again.
     */
    private class ParentalControlSettingsConfigurationCallback implements SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;

        ParentalControlSettingsConfigurationCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }
        
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration)
        {
            if (isAttached() && !SCRATCHObjectUtils.nullSafeObjectEquals(parentalControlSettingsConfigurationLastValue, parentalControlSettingsConfiguration))
            {
                parentalControlSettingsConfigurationLastValue = parentalControlSettingsConfiguration;
                Date now = dateProvider.now();

                if (!isScheduleItemStillLive(now))
                {
                    SCRATCHOperation<List<EpgScheduleItem>> operation = channel.createANewFetchEpgScheduleItemOperation(now, 0);
                    // The operation and its finish subscription are both registered before
                    // start(), so the completion event cannot be missed and detaching cancels the
                    // operation as well.
                    subscriptionManager.add(operation);
                    subscriptionManager.add(operation.didFinishEvent()
                            .subscribe(new AfterParentalControlFetchEpgScheduleItemsOperationCallback(subscriptionManager)));
                    operation.start();
                }
                else if (epgScheduleItem != null)
                {
                    if (programDetail != null)
                    {
                        setStateIcons(getStateIconsFromRecordingState());
                        scheduleUpdateEpgScheduleItemTimer(subscriptionManager);
                        updateTitleAndSubtitlesThenScheduleUpdateTimeRemainingTimer(subscriptionManager);
                    }
                    else
                    {
                        subscriptionManager.add(programDetailService.programDetail(epgScheduleItem.getProgramId()).subscribe(new ProgramDetailCallback(subscriptionManager)));
                    }
                }
            }
        }
    }
}
