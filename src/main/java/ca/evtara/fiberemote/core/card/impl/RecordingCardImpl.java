/*
 * Drives the recording-options card for one scheduled program: it reads the PVR service's cached
 * scheduled, recorded and series recordings to decide which option groups and action buttons
 * appear, and publishes them as one vertical list of views. Two RecordingData objects are built
 * from the same cache at construction; option-group callbacks write the user's choices into the
 * updated copy, and for existing recordings the save button is enabled only when that copy no
 * longer equals the original. Saving, cancelling, deleting and stopping all go through PvrService
 * with a shared listener that hides the loading indicator, then toasts or opens a conflicts card.
 * Option subscriptions live only between attachRecordingCardView and detachRecordingCardView,
 * while channel and recording-state subscriptions belong to doAttach and are rebuilt on each
 * session configuration.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.authentication.FeaturesConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.RecordingCard;
import ca.evtara.fiberemote.core.card.RecordingConflictsCard;
import ca.evtara.fiberemote.core.card.RecordingData;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogHelper;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSpacer;
import ca.evtara.fiberemote.core.dynamic.ui.MetaView;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaDropDownListImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaRadioGroupImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaSpacerImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.rights.Right;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableDelegateProxy;
import ca.evtara.fiberemote.core.pvr.BasePvrItem;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.StopRecordingChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Recording card whose state is split between two RecordingData snapshots and a set of option
 * groups and buttons that are refreshed as a whole by updateUiObjects.
 */
public class RecordingCardImpl extends CardImpl implements RecordingCard
{
    /**
     * Settings as loaded from the PVR cache when the card was built; the shown code never mutates
     * it, so it is the baseline for the save-button check and for detecting an episode-to-series
     * upgrade.
     */
    private final RecordingData originalData;

    /**
     * The four protected buttons are exposed to subclasses; every button is created once in
     * createAllButtons, and its visibility and enabled state are reassigned on each
     * updateUiObjects pass.
     */
    protected MetaButtonImpl cancelEpisodeButton;
    protected MetaButtonImpl cancelSeriesButton;
    protected MetaButtonImpl deleteRecordingButton;
    protected MetaButtonImpl stopRecordingButton;

    private MetaButtonImpl manageSeriesRecordingButton;
    private MetaButtonImpl recordEpisodeButton;
    private MetaButtonImpl saveRecordingButton;

    /**
     * Option groups are created once in the constructor with their available items fixed at that
     * time; later recording-state changes only toggle their visibility, never their items.
     */
    private RadioGroupImpl<RecordingData.SeriesOrEpisode> seriesOrEpisodeOptionGroup;
    private RadioGroupImpl<StartTimeChoice> startTimeChoiceOptionGroup;
    private RadioGroupImpl<FirstRunRerunChoice> firstRunRerunOptionGroup;
    private RadioGroupImpl<KeepAtMost> keepOptionGroup;
    private RadioGroupImpl<KeepUntil> keepUntilOptionGroup;
    private RadioGroupImpl<StopRecordingChoice> stopRecordingChoiceOptionGroup;

    /**
     * View currently attached through attachRecordingCardView, or null; navigation, confirmation
     * dialogs and loading indicators go through it, and the schedule listener checks it for null
     * before touching the UI.
     */
    protected BaseRecordingCard.RecordingCardView recordingCardView;

    /**
     * Transient proxy rebuilt by initializeTransients; bindObservables points it at the channel
     * lookup for this card's channel each time a session configuration arrives.
     */
    protected transient SCRATCHObservableDelegateProxy<EpgChannel> epgChannel;

    /**
     * Latest ordered list of visible groups, spacers and buttons; each updateUiObjects call
     * publishes a freshly built list rather than changing the previous one.
     */
    protected final SCRATCHObservableImpl<List<MetaView>> verticalFlowLayoutViewsObservable = new SCRATCHObservableImpl<>(true);

    /**
     * Starts as an empty string and is only replaced when the NPVR feature is enabled and the EPG
     * channel has been received.
     */
    private SCRATCHObservableImpl<String> footer = new SCRATCHObservableImpl<>(true, "");

    private final ShowCard.Origin origin;

    private final ChannelInfo channel;
    private final ScheduleItemInfo scheduleItem;
    protected final PvrService pvrService;
    private final CardService cardService;
    private final DateProvider dateProvider;

    /**
     * Working copy of the settings that the option-group callbacks edit and that record() and
     * updateRecording() send to the PVR service.
     */
    private final RecordingData updatedRecordingData;
    /**
     * Lazily computed from the schedule item's start date plus duration and then cached, since
     * neither input changes for this card.
     */
    private Date endDate;

    private final FilteredEpgChannelService epgChannelService;
    
    /**
     * Replaced on every session configuration event; the previous one is cancelled first so
     * channel bindings from an older session stop delivering.
     */
    private transient SCRATCHSubscriptionManager sessionSubscriptionManager;
    /**
     * Holds the option-group subscriptions for the currently attached view only; it is cancelled
     * on detach and recreated on the next attach.
     */
    private transient SCRATCHSubscriptionManager recordingCardSubscriptionManager;

    /**
     * Both NPVR values are read once in the constructor, so a later change to the feature flag or
     * the availability duration does not reach an existing card.
     */
    private final boolean isNpvrFeatureEnabled;
    private final int npvrDefaultAvailabilityDurationInDays;

    /**
     * Construction order matters: the services and schedule data must be assigned before
     * createRecordingData reads the PVR cache, and the NPVR flag must be read before
     * createAllOptionGroups, because the stop-recording group chooses its message from it.
     */
    public RecordingCardImpl(ShowCard.Origin origin, ScheduleItemInfo scheduleItem, ChannelInfo channel, final PvrService pvrService, CardService cardService, final DateProvider dateProvider, FeaturesConfiguration featuresConfiguration,
            CoreInt npvrDefaultAvailabilityDurationInDays, FilteredEpgChannelService epgChannelService)
    {
        // Checked up front because the configuration is dereferenced later in the constructor to
        // read the NPVR feature flag.
        Validate.notNull(featuresConfiguration);

        this.origin = origin;
        this.channel = channel;
        this.scheduleItem = scheduleItem;
        this.pvrService = pvrService;
        this.cardService = cardService;
        this.dateProvider = dateProvider;

        // Both snapshots are built from the same cache state, so right after construction they
        // hold the same settings and, for an existing recording, the save button starts disabled.
        this.originalData = createRecordingData();
        this.updatedRecordingData = createRecordingData();
        
        // The artwork manager is fed the show type and the schedule item's artworks, with the
        // artwork list passed through nullSafeList before use.
        this.cardArtworkManager.notifyEventIfChanged(AssetCardArtworkManagerFactory.createAssetCardManager(scheduleItem.getShowType(), SCRATCHCollectionUtils.nullSafeList(scheduleItem.getArtworks()), true));
        this.epgChannelService = epgChannelService;
        
        this.isNpvrFeatureEnabled = featuresConfiguration.isFeatureEnabled(Feature.NPVR);
        this.npvrDefaultAvailabilityDurationInDays = npvrDefaultAvailabilityDurationInDays.getValue();
        
        // Groups come before buttons and the first updateUiObjects, because that pass reads both
        // sets and the series-or-episode group picks its selection from updatedRecordingData.
        createAllOptionGroups();
        createAllButtons();
        updateUiObjects();
        // Card sections are published as an empty list; this card presents its content through
        // verticalFlowLayoutViews instead.
        cardSections.notifyEvent(Collections.emptyList());
    }

    @Override
    protected void initializeTransients()
    {
        super.initializeTransients();
        // Recreated here rather than at declaration because the field is transient and must exist
        // again before bindObservables sets its delegate.
        this.epgChannel = new SCRATCHObservableDelegateProxy<EpgChannel>();
    }

    @Override
    public void doAttach(final SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        
        // Any change in the PVR recording lists triggers a UI refresh, so button visibility
        // follows scheduling done from this card or elsewhere.
        subscriptionManager.add(pvrService.onRecordingStateChangedEvent().subscribe(new RecordingListsCallback()));
        
        subscriptionManager.add(sessionConfiguration.subscribe(new SCRATCHObservable.Callback<SessionConfiguration>()
        {

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
            {
                // The old session manager is cancelled and a new one added to the attach-scoped
                // manager, so detaching the card also tears down the current session's bindings.
                SCRATCHCancelableManager.safeCancel(sessionSubscriptionManager);
                sessionSubscriptionManager = new SCRATCHSubscriptionManager();
                subscriptionManager.add(sessionSubscriptionManager);
                bindObservables(sessionSubscriptionManager);
                // After rebinding, forceReloadAll is called so content tied to the previous
                // session is loaded again under the new configuration.
                forceReloadAll();
            }
        }));
    }

    /**
     * Points the channel proxy at the filtered channel service's lookup for this card's channel
     * id, unwrapping the state data to the bare EpgChannel, and derives the channel logo and NPVR
     * footer from each emitted channel.
     */
    private void bindObservables(SCRATCHSubscriptionManager subscriptionManager)
    {

        this.epgChannel.setDelegate(epgChannelService.channelById(getChannelId()).map(new SCRATCHFunction<SCRATCHObservableStateData<EpgChannel>,EpgChannel>()
        {
            @Override
            public EpgChannel apply(SCRATCHObservableStateData<EpgChannel> epgChannelData)
            {
                return epgChannelData.getData();
            }
        }));

        // Adding the proxy to the session manager cancels it together with the session, so a new
        // session does not leave the older binding running.
        subscriptionManager.add(this.epgChannel);

        subscribe(this.epgChannel, new SCRATCHObservable.Callback<EpgChannel>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgChannel channel)
            {
                channelLogoManager.notifyEventIfChanged(CardLogoInfoManagerImpl.createFromEpgChannel(channel));
                
                if (isNpvrFeatureEnabled)
                {
                    // The footer shows the default availability duration in days when the
                    // channel's combined N-screen rights include NPVR, and an unavailability
                    // message otherwise; with the feature disabled the footer keeps its previous
                    // value.
                    if (RightsUtils.combinedNScreenRights(channel.getRights()).hasRight(Right.NPVR))
                    {
                        RecordingCardImpl.this.footer.notifyEvent(CoreLocalizedStrings.RECORDINGS_CARD_FOOTER_NPVR_DEFAULT_AVAILABILITY_DURATION_IN_DAYS.getFormatted(npvrDefaultAvailabilityDurationInDays));
                    }
                    else
                    {
                        RecordingCardImpl.this.footer.notifyEvent(CoreLocalizedStrings.RECORDINGS_CARD_FOOTER_NPVR_UNVAILABLE_FOR_CHANNEL.get());
                    }
                }
                
            }
        });
    }

    /**
     * Builds all seven action buttons with their labels, styles and callbacks; the save button's
     * label is chosen once here from whether recordings already exist, so it is not relabelled if
     * that changes later.
     */
    private void createAllButtons()
    {
        saveRecordingButton = new MetaButtonImpl(RecordingCard.Button.SAVE);
        saveRecordingButton.setText(getRecordButtonText().get());
        saveRecordingButton.setButtonStyle(MetaButton.ButtonStyle.DEFAULT);
        saveRecordingButton.setExecuteCallback(new SaveRecordingButtonCallback());

        cancelEpisodeButton = new MetaButtonImpl(RecordingCard.Button.CANCEL_EPISODE);
        cancelEpisodeButton.setText(CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_LABEL_CANCEL_EPISODE_RECORDING.get());
        cancelEpisodeButton.setButtonStyle(MetaButton.ButtonStyle.NORMAL);
        cancelEpisodeButton.setExecuteCallback(new CancelEpisodeButtonCallback());

        cancelSeriesButton = new MetaButtonImpl(RecordingCard.Button.CANCEL_SERIES);
        cancelSeriesButton.setText(CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_LABEL_CANCEL_SERIES_RECORDING.get());
        cancelSeriesButton.setButtonStyle(MetaButton.ButtonStyle.DESTRUCTIVE);
        cancelSeriesButton.setExecuteCallback(new CancelSeriesButtonCallback());

        stopRecordingButton = new MetaButtonImpl(RecordingCard.Button.STOP_RECORDING);
        stopRecordingButton.setText(CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_LABEL_STOP_RECORDING_RECORDING.get());
        stopRecordingButton.setButtonStyle(MetaButton.ButtonStyle.NORMAL);
        stopRecordingButton.setExecuteCallback(new StopRecordingButtonCallback());

        deleteRecordingButton = new MetaButtonImpl(RecordingCard.Button.DELETE_RECORDING);
        deleteRecordingButton.setText(CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_LABEL_DELETE_RECORDING_RECORDING.get());
        deleteRecordingButton.setButtonStyle(MetaButton.ButtonStyle.DESTRUCTIVE);
        deleteRecordingButton.setExecuteCallback(new DeleteRecordingButtonCallback());

        recordEpisodeButton = new MetaButtonImpl(RecordingCard.Button.RECORD_EPISODE);
        recordEpisodeButton.setText(CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_RECORD_EPISODE.get());
        recordEpisodeButton.setExecuteCallback(new RecordEpisodeButtonCallback());

        manageSeriesRecordingButton = new MetaButtonImpl(RecordingCard.Button.MANAGE_SERIES_RECORDING);
        manageSeriesRecordingButton.setText(getManageSeriesRecordingButtonText().get());
        manageSeriesRecordingButton.setExecuteCallback(new ManageSeriesButtonCallback());
    }

    /**
     * Each group callback copies its selection into updatedRecordingData and refreshes the UI; the
     * series-or-episode group is watched through its selected index, the others through
     * item-selected events.
     */
    private void attachAllOptionsGroupEvents()
    {
        recordingCardSubscriptionManager.subscribe(seriesOrEpisodeOptionGroup.selectedIndex(), new SeriesOrEpisodeOptionGroupSelectedIndexChanged());
        recordingCardSubscriptionManager.subscribe(startTimeChoiceOptionGroup.onItemSelectedStateChanged(), new StartTimeChoiceOptionGroupItemSelectedStateChanged());
        recordingCardSubscriptionManager.subscribe(firstRunRerunOptionGroup.onItemSelectedStateChanged(), new FirstRunRerunOptionGroupItemSelectedStateChanged());
        recordingCardSubscriptionManager.subscribe(keepUntilOptionGroup.onItemSelectedStateChanged(), new KeepUntilOptionGroupItemSelectedStateChanged());
        recordingCardSubscriptionManager.subscribe(keepOptionGroup.onItemSelectedStateChanged(), new KeepOptionGroupItemSelectedStateChanged());
        recordingCardSubscriptionManager.subscribe(stopRecordingChoiceOptionGroup.onItemSelectedStateChanged(), new StopRecordingChoiceOptionGroupItemSelectedStateChanged());
    }

    /**
     * The series recording card is always created with the SERIES_CARD origin, which makes
     * canShowEpisodeSettings false on that card and hides episode-level actions there.
     */
    private Card createSeriesRecordingCard()
    {
        return cardService.createSeriesRecordingCard(ShowCard.Origin.SERIES_CARD, scheduleItem, channel);
    }

    /**
     * Shows the progress indicator, app-modal when the UI service supports it and on the card view
     * otherwise, then asks the service to stop the episode's recording; the listener hides the
     * indicator again.
     */
    private void stopInProgressRecording()
    {
        String message = CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_DELETING_RECORDING.get();
        if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
        {
            metaUserInterfaceService.showAppModalActivityIndicator(message);
        }
        else
        {
            recordingCardView.displayLoadingIndicator(message);
        }
        String recordingId = getRecordingId(RecordingData.SeriesOrEpisode.EPISODE);
        pvrService.stopInProgressRecording(recordingId, new DefaultScheduleRecordingListener(CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_SUCCESS_TOAST));
    }

    /**
     * Delete is offered only for a recorded item whose cancel-episode action is not offered, so
     * the two never appear together.
     */
    private Boolean isDeleteRecordingButtonVisible()
    {
        return isRecorded() && !isCancelEpisodeButtonVisible();
    }

    private Boolean isStopRecordingButtonVisible()
    {
        return false;
    }

    private void createAllOptionGroups()
    {
        createSeriesOrEpisodeOptionGroup();
        createStartTimeChoiceOptionGroup();
        createFirstRunRerunOptionGroup();
        createKeepUntilOptionGroup();
        createKeepOptionGroup();
        createStopRecordingChoiceOptionGroup();
    }

    @Override
    public String getTitle()
    {
        return scheduleItem.getTitle();
    }

    /**
     * True when this program has a scheduled or recorded episode entry, or when its series is
     * saved as a series recording in the PVR cache.
     */
    public boolean hasRecordings()
    {
        return isRecordingEpisode() || isSavedAsSeriesRecording() || isRecorded();
    }

    public RecordingConflictsCard createRecordingConflictsCard(BasePvrItem pvrItem)
    {
        return this.cardService.createRecordingConflictsCard(scheduleItem, channel, pvrItem);
    }

    /**
     * Looks for a conflicting item in this order: scheduled episode, else recorded episode, else
     * series recording; returns null when none of them is in conflict.
     */
    private RecordingConflictsCard createRecordingConflictsCard()
    {
        RecordingConflictsCard card = null;
        BaseSinglePvrItem scheduledRecording = getPvrScheduledRecording();
        if (scheduledRecording == null)
        {
            scheduledRecording = getPvrRecordedRecording();
        }
        if (scheduledRecording != null && scheduledRecording.isInConflict())
        {
            card = cardService.createRecordingConflictsCard(scheduleItem, channel, scheduledRecording);
        }
        else
        {
            PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
            if (seriesRecording != null && seriesRecording.isInConflict())
            {
                card = cardService.createRecordingConflictsCard(scheduleItem, channel, seriesRecording);
            }
        }
        return card;
    }

    @Override
    public ShowCard.Origin getOrigin()
    {
        return origin;
    }

    @Override
    public SCRATCHObservable<List<MetaView>> verticalFlowLayoutViews()
    {
        return this.verticalFlowLayoutViewsObservable;
    }

    /**
     * When an episode entry exists its own conflict flag decides, preferring the scheduled item
     * over the recorded one; otherwise the series recording's flag decides, and with neither
     * present the result is false.
     */
    public boolean isInConflict()
    {
        boolean inConflict;
        if (isRecordingEpisode()) 
        {
            BaseSinglePvrItem pvrItem = getPvrScheduledRecording();
            if (pvrItem == null) {
                pvrItem = getPvrRecordedRecording();
            }
            inConflict = pvrItem.isInConflict();
        }
        else 
        {
            inConflict = isSavedAsSeriesRecording() ? getPvrSeriesRecording().isInConflict() : false;
        }
        return inConflict;
    }

    @Override
    public boolean isContentPlayable()
    {
        return true;
    }

    /**
     * Returns no generic card buttons; the recording actions are exposed through
     * getRecordingActionButtons.
     */
    @Override
    public List<CardButton> getButtonList()
    {
        return Collections.<CardButton>emptyList();
    }

    /**
     * Chooses the service call from the cache state and the chosen type: with nothing existing,
     * SERIES schedules a series and EPISODE schedules a single episode, using a different success
     * message when the program is airing now. With something existing, an unrecorded episode
     * switched to SERIES becomes a series schedule; everything else is an update of the existing
     * recording.
     */
    private void record()
    {
        if (!hasRecordings())
        {
            if (updatedRecordingData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES))
            {
                scheduleSeriesRecording();
            }
            else if (isCurrentlyPlayingLive())
            {
                scheduleEpisodeRecording(CoreLocalizedStrings.SHOWCARD_RECORDING_SAVE_SUCCESS_NEW_RECORDING_LIVE);
            }
            else
            {
                scheduleEpisodeRecording(CoreLocalizedStrings.SHOWCARD_RECORDING_SAVE_SUCCESS_NEW_RECORDING_EPISODE);
            }
        }
        else
        {
            // The upgrade path is skipped once the episode has been recorded, so a recorded item
            // always goes through updateRecording.
            if (!isRecorded() && isUpgradingEpisodeRecordingToSeriesRecording(updatedRecordingData))
            {
                scheduleSeriesRecording();
            }
            else
            {
                updateRecording();
            }
        }
    }

    /**
     * True only when the loaded settings were EPISODE and the user has since chosen SERIES, for
     * example a scheduled single episode whose card now shows SERIES selected.
     */
    private boolean isUpgradingEpisodeRecordingToSeriesRecording(RecordingData recordingData)
    {
        return recordingData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES) &&
                originalData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.EPISODE);
    }

    private void recordEpisodeFromSeries()
    {
        scheduleEpisodeRecording(isEditingExistingRecording() ? CoreLocalizedStrings.SHOWCARD_RECORDING_SAVE_SUCCESS_UPDATING_EXISTING_RECORDING : CoreLocalizedStrings.SHOWCARD_RECORDING_SAVE_SUCCESS_NEW_RECORDING_EPISODE);
    }

    /**
     * When no series recording id is found the listener is told it succeeded without any service
     * call, so the indicator is still hidden and the success toast still shown.
     */
    private void cancelSeriesRecording(ScheduleRecordingListener listener)
    {
        final String recordingId = getRecordingId(RecordingData.SeriesOrEpisode.SERIES);

        if (recordingId != null)
        {
            // The series cancel passes true as the third argument, whereas the single-episode
            // cancel further down passes false.
            pvrService.cancelScheduledRecording(recordingId, getChannelId(), true, listener);
        }
        else
        {
            listener.onRecordingScheduleSuccess();
        }
    }

    /**
     * Chooses the service call from the cache: a recorded item is removed from recordings,
     * otherwise the scheduled episode is cancelled; both use the episode recording id.
     */
    public void cancelOrDeleteRecordingEpisodeFromSeries(ScheduleRecordingListener listener)
    {
        if (isRecorded())
        {
            deleteRecordingEpisodeFromSeries(listener);
        }
        else
        {
            cancelRecordingEpisodeFromSeries(listener);
        }
    }

    /**
     * Offered while the episode is being recorded or is scheduled and not yet over, and never on a
     * card opened from the series card.
     */
    protected boolean isCancelEpisodeButtonVisible()
    {
        return (isCurrentlyRecording() || isScheduledInTheFuture()) && canShowEpisodeSettings();
    }

    protected boolean canShowEpisodeSettings()
    {
        return origin != ShowCard.Origin.SERIES_CARD;
    }

    /**
     * A scheduled entry counts as future only while the program's end time has not passed; past
     * scheduled entries are treated as not cancellable.
     */
    private boolean isScheduledInTheFuture()
    {
        final PvrScheduledRecording pvrScheduledRecording = getPvrScheduledRecording();
        return pvrScheduledRecording != null && !isPastEpisode();
    }

    /**
     * Live means start is at or before now and end is after now, a half-open range. For a 20:00
     * start lasting 30 minutes, 20:00 is live and 20:30 is not.
     */
    private boolean isCurrentlyPlayingLive()
    {
        boolean didStart = dateProvider.now().compareTo(getStartDate()) >= 0;
        boolean didNotEnd = dateProvider.now().compareTo(getEndDate()) < 0;

        return didStart && didNotEnd;
    }

    private boolean isCurrentlyRecording()
    {
        final PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
        return pvrRecordedRecording != null && pvrRecordedRecording.isCurrentlyRecording();
    }

    /**
     * Offered to add this single episode when the series is recorded (loaded as SERIES) but this
     * episode has no scheduled or recorded entry of its own, it has not ended, and the card did
     * not come from the series card.
     */
    protected boolean isRecordEpisodeButtonVisible()
    {
        return hasRecordings() && isRecordingAsSeries() && !isRecordingEpisode() && !isPastEpisode() && canShowEpisodeSettings();
    }

    /**
     * Checks the loaded snapshot rather than the edited copy, so changing the radio selection does
     * not alter this button's visibility.
     */
    private boolean isRecordingAsSeries()
    {
        return originalData != null && originalData.getSeriesOrEpisode() == RecordingData.SeriesOrEpisode.SERIES;
    }

    /**
     * Cancel-series appears only for a series recording whose episode has not been recorded; once
     * it has, manage-series takes its place.
     */
    protected boolean isCancelSeriesButtonVisible()
    {
        return !isRecorded() && isSavedAsSeriesRecording() && !isManageSeriesRecordingButtonVisible();
    }

    protected boolean isManageSeriesRecordingButtonVisible()
    {
        return isRecorded() && isSavedAsSeriesRecording();
    }

    /**
     * Series is offered for non-movies that have a PVR series id or are TV shows, unless this
     * episode is already recorded outside a saved series.
     */
    private boolean isRecordingOptionSeriesVisible()
    {
        return !isAMovie() && isARecordableSeries() && (getPvrRecordedRecording() == null || isSavedAsSeriesRecording());
    }

    /**
     * A non-blank series id qualifies even when the show type is not TV_SHOW.
     */
    private boolean isARecordableSeries()
    {
        return StringUtils.isNotBlank(scheduleItem.getPvrSeriesId()) || scheduleItem.getShowType() == ShowType.TV_SHOW;
    }

    /**
     * True on cards opened from the series card when the series option is available, which makes a
     * new recording default to SERIES.
     */
    protected boolean shouldDisplayOnlySeriesOptions()
    {
        return !canShowEpisodeSettings() && isRecordingOptionSeriesVisible();
    }

    /**
     * An episode can be chosen for a new recording only when no series recording exists and the
     * card is not a series card.
     */
    private boolean canRecordEpisode()
    {
        return !isSavedAsSeriesRecording() && canShowEpisodeSettings();
    }

    /**
     * A program id is required for every service call; SaveRecordingButtonCallback checks this
     * before recording.
     */
    private boolean canRecord()
    {
        return getProgramId() != null;
    }

    /**
     * Loads settings from the first matching cache entry: a recorded item wins over a series
     * recording, which wins over a scheduled episode. A recorded episode of a saved series
     * therefore loads as EPISODE with the recording's keep-until and padding. Only a series
     * recording supplies start-time, first-run and keep-at-most values; otherwise those stay as
     * the RecordingData default.
     */
    protected RecordingData createRecordingData()
    {
        final RecordingData recordingData = new RecordingData();

        if (hasRecordings())
        {
            if (isRecorded())
            {
                final PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
                recordingData.setKeepUntil(pvrRecordedRecording.getKeepUntil());
                recordingData.setStopRecordingInMinutes(pvrRecordedRecording.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.EPISODE);
            }
            else if (isSavedAsSeriesRecording())
            {
                final PvrSeriesRecording pvrSeriesRecording = getPvrSeriesRecording();
                recordingData.setStartTimeChoice(pvrSeriesRecording.getStartTimeChoice());
                recordingData.setFirstRunRerunChoice(pvrSeriesRecording.getFirstRunRerunChoice());
                recordingData.setKeepUntil(pvrSeriesRecording.getKeepUntil());
                recordingData.setKeepAtMost(pvrSeriesRecording.getKeepAtMost());
                recordingData.setStopRecordingInMinutes(pvrSeriesRecording.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.SERIES);
            }
            else if (isRecordingEpisode())
            {
                // The scheduled entry is preferred; the recorded one is the fallback and must
                // exist because isRecordingEpisode has just reported one of them.
                BaseSinglePvrItem pvrItem = getPvrScheduledRecording();
                if (pvrItem == null) {
                    pvrItem = getPvrRecordedRecording();
                    Validate.notNull(pvrItem);
                }
                recordingData.setKeepUntil(pvrItem.getKeepUntil());
                recordingData.setStopRecordingInMinutes(pvrItem.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.EPISODE);
            }
            else
            {
                final PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
                recordingData.setKeepUntil(pvrRecordedRecording.getKeepUntil());
                recordingData.setStopRecordingInMinutes(pvrRecordedRecording.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.EPISODE);
            }
        }
        else
        {
            // With no existing recording the defaults from RecordingData apply, overridden to
            // SERIES only when the card offers series options alone.
            recordingData.setDefaults();

            if (shouldDisplayOnlySeriesOptions())
            {
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.SERIES);
            }
        }
        return recordingData;
    }

    /**
     * Worked example: a program starting at 21:00 with a 45-minute duration gets an end date of
     * 21:45, reused by every later live and past check.
     */
    protected Date getEndDate()
    {
        if (this.endDate == null)
        {
            this.endDate = DateUtils.addMinutes(getStartDate(), getDurationInMinutes());
        }
        return this.endDate;
    }

    /**
     * All three cache lookups are keyed on this card's channel id; the scheduled and recorded
     * lookups also use the program id and start date, while the series lookup uses the PVR series
     * id.
     */
    protected PvrScheduledRecording getPvrScheduledRecording()
    {
        return this.pvrService.getCachedScheduledRecording(getChannelId(), getProgramId(), getStartDate());
    }

    protected PvrSeriesRecording getPvrSeriesRecording()
    {
        return pvrService.getCachedSeriesRecording(getChannelId(), getPvrSeriesId());
    }

    protected PvrRecordedRecording getPvrRecordedRecording()
    {
        return pvrService.getCachedRecordedRecording(getChannelId(), getProgramId(), getStartDate());
    }
    
    protected boolean isAMovie()
    {
        return scheduleItem.getShowType() == ShowType.MOVIE;
    }

    /**
     * Sends a single-episode schedule built from the schedule item and the edited keep-until and
     * end padding; the duration is narrowed from long to int for the builder.
     */
    protected void scheduleEpisodeRecording(CoreLocalizedStrings localizedMessage)
    {
        NewScheduledRecording.AutomaticRecordingBuilder builder = new NewScheduledRecording.AutomaticRecordingBuilder();
        builder
                .setProgramId(getProgramId())
                .setChannelId(getChannelId())
                .setChannelNumber(getChannelNumber())
                .setStartDate(getStartDate())
                .setDuration((int) getDurationInMinutes())
                .setEndPaddingDurationInMinutes(updatedRecordingData.getStopRecordingInMinutes())
                .setKeepUntil(updatedRecordingData.getKeepUntil());
        pvrService.scheduleRecording(builder.build(), new DefaultScheduleRecordingListener(localizedMessage));
    }

    /**
     * Requires SERIES to be selected. When an episode entry exists its recording id goes into
     * SeriesWithRecordingBuilder together with the program id; otherwise a full series request is
     * built from channel, program and start date. Both carry all series settings from
     * updatedRecordingData.
     */
    protected void scheduleSeriesRecording()
    {
        Validate.isTrue(updatedRecordingData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES));

        // The id lookup asks for EPISODE, so it yields the scheduled episode's id, falling back to
        // the recorded one's, or null when neither exists.
        final String recordingId = getRecordingId(RecordingData.SeriesOrEpisode.EPISODE);

        final NewScheduledRecording recording;
        if (StringUtils.isNullOrEmpty(recordingId))
        {
            NewScheduledRecording.SeriesRecordingBuilder builder = new NewScheduledRecording.SeriesRecordingBuilder();
            builder
                    .setProgramId(getProgramId())
                    .setChannelId(getChannelId())
                    .setChannelNumber(getChannelNumber())
                    .setStartDate(getStartDate())
                    .setEndPaddingDurationInMinutes(updatedRecordingData.getStopRecordingInMinutes())
                    .setKeepUntil(updatedRecordingData.getKeepUntil())
                    .setKeepAtMost(updatedRecordingData.getKeepAtMost())
                    .setStartTimeChoice(updatedRecordingData.getStartTimeChoice())
                    .setFirstRunRerunChoice(updatedRecordingData.getFirstRunRerunChoice());
            recording = builder.build();
        }
        else
        {
            NewScheduledRecording.SeriesWithRecordingBuilder builder = new NewScheduledRecording.SeriesWithRecordingBuilder();
            builder
                    .setRecordingId(recordingId)
                    .setProgramId(getProgramId())
                    .setEndPaddingDurationInMinutes(updatedRecordingData.getStopRecordingInMinutes())
                    .setKeepUntil(updatedRecordingData.getKeepUntil())
                    .setKeepAtMost(updatedRecordingData.getKeepAtMost())
                    .setStartTimeChoice(updatedRecordingData.getStartTimeChoice())
                    .setFirstRunRerunChoice(updatedRecordingData.getFirstRunRerunChoice());
            recording = builder.build();
        }

        CoreLocalizedStrings localizedMessage = CoreLocalizedStrings.SHOWCARD_RECORDING_SAVE_SUCCESS_NEW_RECORDING_SERIES;
        pvrService.scheduleRecording(recording, new DefaultScheduleRecordingListener(localizedMessage));
    }

    /**
     * Updates what already exists: a recorded item through updateRecordedRecording, a SERIES
     * choice through the series id, and any other choice through the episode's recording id; all
     * three report to the same listener with the updating message.
     */
    protected void updateRecording()
    {
        CoreLocalizedStrings localizedMessage = CoreLocalizedStrings.SHOWCARD_RECORDING_SAVE_SUCCESS_UPDATING_EXISTING_RECORDING;
        final ScheduleRecordingListener scheduleRecordingListener = new DefaultScheduleRecordingListener(localizedMessage);
        if (isRecorded())
        {
            final UpdatedRecordedRecording.Builder recordingBuilder = new UpdatedRecordedRecording.Builder();
            // End padding is sent as null once the program has ended, while keep-until is always
            // sent; stop-recording is set to false on this path.
            recordingBuilder
                    .setEndPaddingDurationInMinutes(isPastEpisode() ? null : updatedRecordingData.getStopRecordingInMinutes())
                    .setStopRecording(false)
                    .setKeepUntil(updatedRecordingData.getKeepUntil())
                    .setRecordingId(getRecordingId(updatedRecordingData.getSeriesOrEpisode()));
            pvrService.updateRecordedRecording(recordingBuilder.build(), scheduleRecordingListener);
        }
        else if (updatedRecordingData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES))
        {
            final UpdatedRecording.SeriesRecordingBuilder recordingBuilder = new UpdatedRecording.SeriesRecordingBuilder();
            recordingBuilder
                    .setPvrSeriesId(getPvrSeriesId())
                    .setKeepUntil(updatedRecordingData.getKeepUntil())
                    .setKeepAtMost(updatedRecordingData.getKeepAtMost())
                    .setEndPadding(updatedRecordingData.getStopRecordingInMinutes())
                    .setStartTimeChoice(updatedRecordingData.getStartTimeChoice())
                    .setFirstRunRerunChoice(updatedRecordingData.getFirstRunRerunChoice());
            pvrService.updateScheduledRecording(recordingBuilder.build(), getChannelId(), scheduleRecordingListener);
        }
        else
        {
            final UpdatedRecording.RecordingBuilder recordingBuilder = new UpdatedRecording.RecordingBuilder();
            recordingBuilder
                    .setRecordingId(getRecordingId(updatedRecordingData.getSeriesOrEpisode()))
                    .setKeepUntil(updatedRecordingData.getKeepUntil())
                    .setEndPadding(updatedRecordingData.getStopRecordingInMinutes());
            pvrService.updateScheduledRecording(recordingBuilder.build(), getChannelId(), scheduleRecordingListener);
        }
    }

    protected void cancelRecordingEpisodeFromSeries(ScheduleRecordingListener listener)
    {
        pvrService.cancelScheduledRecording(getRecordingId(RecordingData.SeriesOrEpisode.EPISODE), getChannelId(), false, listener);
    }

    protected void deleteRecordingEpisodeFromSeries(ScheduleRecordingListener listener)
    {
        pvrService.removeRecordedRecording(getRecordingId(RecordingData.SeriesOrEpisode.EPISODE), false, listener);
    }

    /**
     * Looks up ids in priority order: the series recording's id when SERIES is requested and one
     * exists; else the scheduled episode's id when EPISODE is requested; else the recorded item's
     * id whatever was requested, or null. Asking for SERIES with no series recording therefore
     * returns the recorded id or null.
     */
    protected String getRecordingId(RecordingData.SeriesOrEpisode seriesOrEpisode)
    {
        String recordingId = null;
        PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
        if (seriesRecording != null && seriesOrEpisode == RecordingData.SeriesOrEpisode.SERIES)
        {
            recordingId = seriesRecording.getRecordingSeriesId();
        }
        else
        {
            PvrScheduledRecording scheduledRecording = getPvrScheduledRecording();
            if (scheduledRecording != null && seriesOrEpisode == RecordingData.SeriesOrEpisode.EPISODE)
            {
                recordingId = scheduledRecording.getRecordingId();
            }
            else
            {
                PvrRecordedRecording recordedRecording = getPvrRecordedRecording();
                recordingId = recordedRecording != null ? recordedRecording.getRecordingId() : null;
            }
        }
        return recordingId;
    }

    protected boolean isRecorded()
    {
        return getPvrRecordedRecording() != null;
    }

    protected boolean isSavedAsSeriesRecording()
    {
        return getPvrSeriesRecording() != null;
    }

    protected int getChannelNumber()
    {
        return channel.getChannelNumber();
    }
    
    protected long getDurationInMinutes()
    {
        return scheduleItem.getDurationInMinutes();
    }

    /**
     * True if either the scheduled or the recorded cache lookup finds an entry for this channel,
     * program and start date.
     */
    protected boolean isRecordingEpisode()
    {
        return getPvrScheduledRecording() != null || getPvrRecordedRecording() != null;
    }

    protected Date getStartDate()
    {
        return scheduleItem.getStartDate();
    }

    /**
     * Prefers the series id carried by the PVR item (recorded first, then scheduled) and falls
     * back to the schedule item's own id; the result is null when both are missing.
     */
    private String getPvrSeriesId()
    {
        String pvrSeriesId;
        BaseSinglePvrItem baseSinglePvrItem = getPvrItem();
        if (baseSinglePvrItem != null)
        {
            pvrSeriesId = baseSinglePvrItem.getPvrSeriesId();
        }
        else
        {
            pvrSeriesId = null;
        }
        
        if (pvrSeriesId == null)
        {
            pvrSeriesId = scheduleItem.getPvrSeriesId();
        }
        return pvrSeriesId;
    }
    
    /**
     * Series is selectable only for unrecorded non-movies; Episode is selectable for recorded
     * items or when episode recording is allowed.
     */
    protected boolean isOptionEnabled_RecordingType_Series()
    {
        return !isRecorded() && !isAMovie();
    }

    protected boolean isOptionEnabled_RecordingType_Episode()
    {
        return isRecorded() || canRecordEpisode();
    }

    private boolean isEditingExistingRecording()
    {
        return hasRecordings();
    }

    /**
     * New recordings can always be saved; existing ones only once updatedRecordingData no longer
     * equals originalData.
     */
    private boolean isEnabled_SaveRecordingButton()
    {
        return !isEditingExistingRecording() || !updatedRecordingData.equals(originalData);
    }

    public CoreLocalizedStrings getRecordButtonText()
    {
        return isEditingExistingRecording() ? CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_LABEL_SAVE_EXISTING_RECORDING : CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_LABEL_SAVE_NEW_RECORDING;
    }

    /**
     * Lists the groups in their own order, with keep-until second, which is not the order
     * updateUiObjects uses to lay them out.
     */
    @Override
    public List<RadioGroup> getRadioGroups()
    {
        final ArrayList<RadioGroup> recordingRadioGroups = new ArrayList<RadioGroup>();

        recordingRadioGroups.add(seriesOrEpisodeOptionGroup);
        recordingRadioGroups.add(keepUntilOptionGroup);
        recordingRadioGroups.add(startTimeChoiceOptionGroup);
        recordingRadioGroups.add(firstRunRerunOptionGroup);
        recordingRadioGroups.add(keepOptionGroup);
        recordingRadioGroups.add(stopRecordingChoiceOptionGroup);

        return recordingRadioGroups;
    }

    @Override
    public List<MetaButton> getRecordingActionButtons()
    {
        final ArrayList<MetaButton> buttonList = new ArrayList<MetaButton>();
        buttonList.add(saveRecordingButton);
        buttonList.add(stopRecordingButton);
        buttonList.add(cancelEpisodeButton);
        buttonList.add(recordEpisodeButton);
        buttonList.add(deleteRecordingButton);
        buttonList.add(cancelSeriesButton);
        buttonList.add(manageSeriesRecordingButton);
        return buttonList;
    }

    @Override
    public SCRATCHObservable<String> footer() {
        return footer;
    }

    /**
     * Precondition: no view is attached. Option-group subscriptions are created fresh here, so
     * selection changes are written into updatedRecordingData only while a view is attached.
     */
    @Override
    public void attachRecordingCardView(final BaseRecordingCard.RecordingCardView recordingCardView)
    {
        Validate.isTrue(this.recordingCardView == null);
        
        SCRATCHCancelableManager.safeCancel(recordingCardSubscriptionManager);
        this.recordingCardSubscriptionManager = new SCRATCHSubscriptionManager();

        this.recordingCardView = recordingCardView;
        attachAllOptionsGroupEvents();
    }

    @Override
    public void detachRecordingCardView(final BaseRecordingCard.RecordingCardView recordingCardView)
    {
        // Precondition: the same view that was attached; cancelling the subscriptions before
        // clearing the reference stops option events from reaching a detached card.
        Validate.isTrue(this.recordingCardView == recordingCardView);
        this.recordingCardSubscriptionManager.cancel();
        this.recordingCardView = null;
    }

    /**
     * Rebuilds the whole layout from current state: visible option groups in a fixed order, a
     * medium spacer, then each visible button followed by its own small spacer. The save button is
     * always visible and is only enabled or disabled; every other button is shown or hidden by its
     * rule.
     */
    protected void updateUiObjects()
    {
        final ArrayList<MetaView> visibleMetaViews = new ArrayList<MetaView>();
        setGroupVisibility(visibleMetaViews, seriesOrEpisodeOptionGroup, isSectionVisible_ShowTypeOptionGroup());
        setGroupVisibility(visibleMetaViews, startTimeChoiceOptionGroup, isSectionVisible_StartTimeChoiceOptionGroup());
        setGroupVisibility(visibleMetaViews, firstRunRerunOptionGroup, isSectionVisible_FirstRunRerunOptionGroup());
        setGroupVisibility(visibleMetaViews, keepUntilOptionGroup, isSectionVisible_KeepUntilOptionGroup());
        setGroupVisibility(visibleMetaViews, keepOptionGroup, isSectionVisible_KeepChoiceOptionGroup());
        setGroupVisibility(visibleMetaViews, stopRecordingChoiceOptionGroup, isSectionVisible_StopRecordingChoiceOptionGroup());

        visibleMetaViews.add(new MetaSpacerImpl("Spacer-GroupsButton").setSize(MetaSpacer.Size.MEDIUM));

        addButtonToVisibleMetaViews(visibleMetaViews, saveRecordingButton, true, isEnabled_SaveRecordingButton());
        addButtonToVisibleMetaViews(visibleMetaViews, stopRecordingButton, isStopRecordingButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, cancelEpisodeButton, isCancelEpisodeButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, recordEpisodeButton, isRecordEpisodeButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, deleteRecordingButton, isDeleteRecordingButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, cancelSeriesButton, isCancelSeriesButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, manageSeriesRecordingButton, isManageSeriesRecordingButtonVisible(), true);

        verticalFlowLayoutViewsObservable.notifyEvent(visibleMetaViews);
    }

    private void addButtonToVisibleMetaViews(ArrayList<MetaView> visibleMetaViews, MetaButtonImpl metaButton, boolean isVisible, boolean isEnabled)
    {
        if (metaButton != null)
        {
            metaButton.setIsVisible(isVisible);
            metaButton.setIsEnabled(isEnabled);
            if (isVisible)
            {
                visibleMetaViews.add(metaButton);
                // Each button's spacer id is derived from that button's view id, so spacer ids
                // stay distinct across buttons.
                visibleMetaViews.add(new MetaSpacerImpl("Spacer-" + metaButton.viewId()).setSize(MetaSpacer.Size.SMALL));
            }
        }
    }

    @SuppressWarnings({ "rawtypes" })
    private void setGroupVisibility(ArrayList<MetaView> visibleGroupList,RadioGroupImpl radioGroup,boolean isVisible)
    {
        if (radioGroup != null)
        {
            // Hidden groups are marked as such but left out of the list, so the published layout
            // contains only visible sections.
            radioGroup.setIsSectionVisible(isVisible);
            if (isVisible)
            {
                visibleGroupList.add(radioGroup);
            }
        }
    }

    /**
     * Builds the items in EPISODE then SERIES order from what is currently allowed, adding EPISODE
     * alone if neither is allowed. The selection is the item matching updatedRecordingData, else
     * the first item; for example, with only SERIES available and EPISODE stored, SERIES gets
     * selected.
     */
    private void createSeriesOrEpisodeOptionGroup()
    {
        seriesOrEpisodeOptionGroup = new MetaRadioGroupImpl<RecordingData.SeriesOrEpisode>(RecordingData.SeriesOrEpisode.class);
        seriesOrEpisodeOptionGroup.setHeaderTitle(CoreLocalizedStrings.SHOWCARD_RECORDING_SERIESOREPISODE_GROUP_TITLE.get());

        List<RecordingData.SeriesOrEpisode> availableOptions = new ArrayList<RecordingData.SeriesOrEpisode>();
        if (isOptionEnabled_RecordingType_Episode())
        {
            availableOptions.add(RecordingData.SeriesOrEpisode.EPISODE);
        }
        if (isOptionEnabled_RecordingType_Series())
        {
            availableOptions.add(RecordingData.SeriesOrEpisode.SERIES);
        }
        if (availableOptions.isEmpty())
        {
            availableOptions.add(RecordingData.SeriesOrEpisode.EPISODE);
        }

        RecordingData.SeriesOrEpisode selectedOption = null;
        for (RecordingData.SeriesOrEpisode episodeOrSeriesOption : availableOptions)
        {
            seriesOrEpisodeOptionGroup.addItemSource(episodeOrSeriesOption);
            if (episodeOrSeriesOption == updatedRecordingData.getSeriesOrEpisode())
            {
                selectedOption = episodeOrSeriesOption;
            }
        }

        if (selectedOption == null)
        {
            selectedOption = SCRATCHCollectionUtils.firstOrNull(availableOptions);
        }

        seriesOrEpisodeOptionGroup.setSelectedKey(selectedOption);
    }

    /**
     * Falls back to ORIGINAL_TIME when the snapshot holds no start-time choice, which is the case
     * for anything not loaded from a series recording.
     */
    public void createStartTimeChoiceOptionGroup()
    {
        startTimeChoiceOptionGroup = MetaDropDownListImpl.createFromEnum(StartTimeChoice.class, CoreLocalizedStrings.SHOWCARD_RECORDING_TIME_GROUP_TITLE.get());

        StartTimeChoice startTimeChoice = updatedRecordingData.getStartTimeChoice();
        if (startTimeChoice != null)
        {
            startTimeChoiceOptionGroup.setSelectedKey(startTimeChoice);
        }
        else
        {
            startTimeChoiceOptionGroup.setSelectedKey(StartTimeChoice.ORIGINAL_TIME);
        }
    }

    /**
     * Falls back to ANY when no first-run or rerun choice is stored.
     */
    public void createFirstRunRerunOptionGroup()
    {
        firstRunRerunOptionGroup = MetaDropDownListImpl.createFromEnum(FirstRunRerunChoice.class, CoreLocalizedStrings.SHOWCARD_RECORDING_FIRSTRUNRERUN_GROUP_TITLE.get());

        FirstRunRerunChoice firstRunRerunChoice = updatedRecordingData.getFirstRunRerunChoice();
        if (firstRunRerunChoice != null)
        {
            firstRunRerunOptionGroup.setSelectedKey(firstRunRerunChoice);
        }
        else
        {
            firstRunRerunOptionGroup.setSelectedKey(FirstRunRerunChoice.ANY);
        }
    }

    public void createKeepUntilOptionGroup()
    {
        keepUntilOptionGroup = MetaDropDownListImpl.createFromEnum(KeepUntil.class, CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_UNTIL_GROUP_TITLE.get());
        // Keep-until is applied from the snapshot without a fallback value.
        keepUntilOptionGroup.setSelectedKey(updatedRecordingData.getKeepUntil());
    }

    public void createKeepOptionGroup()
    {
        keepOptionGroup = MetaDropDownListImpl.createFromEnum(KeepAtMost.class, CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_GROUP_TITLE.get());

        KeepAtMost keepAtMost = updatedRecordingData.getKeepAtMost();
        // Falls back to SPACE_IS_NEEDED when no keep-at-most value is stored.
        keepOptionGroup.setSelectedKey(keepAtMost != null ? keepAtMost : KeepAtMost.SPACE_IS_NEEDED);
    }

    public void createStopRecordingChoiceOptionGroup()
    {
        final String groupTitle = CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_GROUP_TITLE.get();
        // The explanatory message is passed only when NPVR is enabled; otherwise the group is
        // built with a null message.
        final String groupMessage = isNpvrFeatureEnabled ? CoreLocalizedStrings.SHOWCARD_RECORDING_STOP_RECORDING_GROUP_MESSAGE.get() : null;
        stopRecordingChoiceOptionGroup = MetaDropDownListImpl.createFromEnum(StopRecordingChoice.class, groupTitle, groupMessage);
        // The stored padding in minutes is mapped onto one of the enum's choices through
        // findBestMatchingStopRecording.
        stopRecordingChoiceOptionGroup.setSelectedKey(StopRecordingChoice.findBestMatchingStopRecording(updatedRecordingData.getStopRecordingInMinutes()));
    }

    /**
     * Section rules: the type selector hides once recorded; start-time, keep-at-most and first-run
     * groups need an unrecorded SERIES choice; keep-until needs EPISODE; stop-recording disappears
     * once the program has ended.
     */
    protected boolean isSectionVisible_ShowTypeOptionGroup()
    {
        return !isRecorded();
    }

    private boolean isSectionVisible_StartTimeChoiceOptionGroup()
    {
        return !isRecorded() && isRecordingType(RecordingData.SeriesOrEpisode.SERIES);
    }

    private boolean isSectionVisible_KeepChoiceOptionGroup()
    {
        return !isRecorded() && isRecordingType(RecordingData.SeriesOrEpisode.SERIES);
    }

    private boolean isSectionVisible_KeepUntilOptionGroup()
    {
        return isRecordingType(RecordingData.SeriesOrEpisode.EPISODE);
    }

    private boolean isSectionVisible_StopRecordingChoiceOptionGroup()
    {
        return !isPastEpisode();
    }

    public boolean isSectionVisible_FirstRunRerunOptionGroup()
    {
        return !isRecorded() && isRecordingType(RecordingData.SeriesOrEpisode.SERIES);
    }

    protected String getChannelId()
    {
        return channel.getChannelId();
    }

    /**
     * Compares against the edited copy, so section visibility follows the radio selection
     * immediately after each change.
     */
    protected boolean isRecordingType(RecordingData.SeriesOrEpisode type)
    {
        return updatedRecordingData.getSeriesOrEpisode().equals(type);
    }

    /**
     * A recorded item takes precedence over a scheduled one; null when neither is cached.
     */
    protected BaseSinglePvrItem getPvrItem()
    {
        BaseSinglePvrItem pvrRecordedRecording = getPvrRecordedRecording();
        BaseSinglePvrItem pvrScheduledRecording = getPvrScheduledRecording();
        return pvrRecordedRecording == null ? pvrScheduledRecording : pvrRecordedRecording;
    }

    protected String getProgramId()
    {
        return scheduleItem.getProgramId();
    }

    private class SeriesOrEpisodeOptionGroupSelectedIndexChanged implements SCRATCHObservable.Callback<Integer>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer eventData)
        {
            // The selected key is read from the group rather than the event's index, which stores
            // the enum value directly.
            updatedRecordingData.setSeriesOrEpisode(seriesOrEpisodeOptionGroup.getSelectedKey());
            updateUiObjects();
        }
    }

    private class ManageSeriesButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            // Opens the series recording card for this program in place of the current card.
            recordingCardView.navigateToCard(createSeriesRecordingCard());
        }
    }

    private class RecordEpisodeButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            String message = CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_SAVING_RECORDING.get();
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.showAppModalActivityIndicator(message);
            }
            else
            {
                recordingCardView.displayLoadingIndicator(message);
            }
            // Adds this single episode alongside the existing series, using the updating message
            // when recordings already exist.
            recordEpisodeFromSeries();
        }
    }

    private class DeleteRecordingConfirmationButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            String message = CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_DELETING_RECORDING.get();
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.showAppModalActivityIndicator(message);
            }
            else
            {
                recordingCardView.displayLoadingIndicator(message);
            }
            // Shares the cancel-or-delete path with the episode cancel confirmation; only the
            // success toast differs.
            cancelOrDeleteRecordingEpisodeFromSeries(new DefaultScheduleRecordingListener(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_SUCCESS_TOAST));
        }
    }

    private class NoOpMetaButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
        }
    }

    private class DeleteRecordingButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            // Builds a two-button dialog whose message includes the title; the cancel button does
            // nothing, and only the delete button starts the removal.
            final MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_TITLE.get(), CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle()));
            confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_BTN_DONT_CANCEL.get(), MetaButton.ButtonStyle.CANCEL).setExecuteCallback(new NoOpMetaButtonCallback());
            confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_BTN_DELETE.get(), MetaButton.ButtonStyle.DEFAULT).setExecuteCallback(new DeleteRecordingConfirmationButtonCallback());
            // The application-level confirmation is used when the UI service supports it,
            // otherwise the dialog is shown by the attached card view.
            if (metaUserInterfaceService.supportAskConfirmation())
            {
                metaUserInterfaceService.askConfirmation(MetaConfirmationDialogHelper.metaConfirmationDialogExFromMetaConfirmationDialog(confirmationDialog));
            }
            else
            {
                recordingCardView.askConfirmation(confirmationDialog);
            }
        }
    }

    private class StopRecordingButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            stopInProgressRecording();
        }
    }

    private class CancelSeriesConfirmationButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            String message = CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_DELETING_RECORDING.get();
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.showAppModalActivityIndicator(message);
            }
            else
            {
                recordingCardView.displayLoadingIndicator(message);
            }
            // Routed through cancelSeriesRecording, which reports success directly when no series
            // id is found.
            cancelSeriesRecording(new DefaultScheduleRecordingListener(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_SERIES_TOAST_SUCCESS));
        }
    }

    private class CancelSeriesButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            final MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_TITLE.get(), CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle()));
            confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_NEGATIVE_BUTTON_LABEL.get(), MetaButton.ButtonStyle.CANCEL).setExecuteCallback(new NoOpMetaButtonCallback());
            confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_POSITIVE_BUTTON_LABEL.get(), MetaButton.ButtonStyle.DEFAULT).setExecuteCallback(new CancelSeriesConfirmationButtonCallback());
            if (metaUserInterfaceService.supportAskConfirmation())
            {
                metaUserInterfaceService.askConfirmation(MetaConfirmationDialogHelper.metaConfirmationDialogExFromMetaConfirmationDialog(confirmationDialog));
            }
            else
            {
                recordingCardView.askConfirmation(confirmationDialog);
            }
        }
    }

    private class CancelEpisodeConfirmationButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            String message = CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_DELETING_RECORDING.get();
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.showAppModalActivityIndicator(message);
            }
            else
            {
                recordingCardView.displayLoadingIndicator(message);
            }
            // A recorded item is deleted rather than cancelled, even though the toast is the
            // cancel message.
            cancelOrDeleteRecordingEpisodeFromSeries(new DefaultScheduleRecordingListener(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_EPISODE_TOAST_SUCCESS));
        }
    }

    private class CancelEpisodeButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            // Same dialog pattern as delete and cancel-series: a negative button with no action
            // and a positive button that starts the cancel.
            final MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_TITLE.get(), CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle()));
            confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_NEGATIVE_BUTTON_LABEL.get(),  MetaButton.ButtonStyle.CANCEL).setExecuteCallback(new NoOpMetaButtonCallback());
            confirmationDialog.addButton(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_POSITIVE_BUTTON_LABEL.get(), MetaButton.ButtonStyle.DEFAULT).setExecuteCallback(new CancelEpisodeConfirmationButtonCallback());
            if (metaUserInterfaceService.supportAskConfirmation())
            {
                metaUserInterfaceService.askConfirmation(MetaConfirmationDialogHelper.metaConfirmationDialogExFromMetaConfirmationDialog(confirmationDialog));
            }
            else
            {
                recordingCardView.askConfirmation(confirmationDialog);
            }
        }
    }

    private class SaveRecordingButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(MetaButton sender)
        {
            // Checks run in order: an existing conflict opens the conflicts card, a missing
            // program id logs and shows a warning toast without calling the service, and only then
            // does the indicator appear and record() run.
            if (isInConflict())
            {
                recordingCardView.navigateToCard(createRecordingConflictsCard());
            }
            else if (!canRecord())
            {
                LoggerFactory.UNNAMED_LOGGER.i("Unable to start a recording, programId Missing");
                toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_ERROR_NO_PROGRAM_ID, Toast.Style.WARNING));
            }
            else
            {
                String message = CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_SAVING_RECORDING.get();
                if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
                {
                    metaUserInterfaceService.showAppModalActivityIndicator(message);
                }
                else
                {
                    recordingCardView.displayLoadingIndicator(message);
                }
                record();
            }

        }
    }

    private class StopRecordingChoiceOptionGroupItemSelectedStateChanged implements SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
        {
            // Stores the padding in minutes taken from the chosen enum, so comparing the two
            // snapshots compares minute values.
            updatedRecordingData.setStopRecordingInMinutes(stopRecordingChoiceOptionGroup.getSelectedKey().getStopRecordingPaddingInMinutes());
            updateUiObjects();
        }
    }

    private class KeepOptionGroupItemSelectedStateChanged implements SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
        {
            updatedRecordingData.setKeepAtMost(keepOptionGroup.getSelectedKey());
            updateUiObjects();
        }
    }

    private class KeepUntilOptionGroupItemSelectedStateChanged implements SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
        {
            updatedRecordingData.setKeepUntil(keepUntilOptionGroup.getSelectedKey());
            updateUiObjects();
        }
    }

    private class FirstRunRerunOptionGroupItemSelectedStateChanged implements SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
        {
            updatedRecordingData.setFirstRunRerunChoice(firstRunRerunOptionGroup.getSelectedKey());
            updateUiObjects();
        }
    }

    private class StartTimeChoiceOptionGroupItemSelectedStateChanged implements SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData eventData)
        {
            updatedRecordingData.setStartTimeChoice(startTimeChoiceOptionGroup.getSelectedKey());
            updateUiObjects();
        }
    }

    private class RecordingListsCallback implements SCRATCHObservable.Callback<SCRATCHNoContent>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent scratchNoContent)
        {
            // Fired by the PVR service on recording state changes; cached lookups are re-read
            // during the refresh.
            updateUiObjects();
        }
    }

    /**
     * Shared outcome handler for every PVR call on this card. Each outcome hides the indicator
     * using the same choice (app-modal or card view) that showed it, and does nothing if the view
     * has since been detached.
     */
    protected class DefaultScheduleRecordingListener implements ScheduleRecordingListener
    {
        private final CoreLocalizedStrings successMessage;

        protected DefaultScheduleRecordingListener(CoreLocalizedStrings successMessage)
        {
            this.successMessage = successMessage;
        }

        @Override
        public void onRecordingScheduleSuccess()
        {
            if (recordingCardView != null)
            {
                if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
                {
                    metaUserInterfaceService.hideAppModalActivityIndicator();
                }
                else
                {
                    recordingCardView.hideLoadingIndicator();
                }
                // The view is told about the change before the success toast with the message
                // given at construction is shown.
                recordingCardView.notifyRecordingUpdated();
                toaster.make(new CoreLocalizedStringToastImpl(successMessage, Toast.Style.INFO));
            }
        }

        @Override
        public void onRecordingConflict(BasePvrItem pvrItem)
        {
            if (recordingCardView != null)
            {
                if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
                {
                    metaUserInterfaceService.hideAppModalActivityIndicator();
                }
                else
                {
                    recordingCardView.hideLoadingIndicator();
                }
                // The conflicts card is built from the item the service reported, not from the
                // cached lookups.
                recordingCardView.navigateToCard(createRecordingConflictsCard(pvrItem));
            }
        }

        @Override
        public void onRecordingScheduleError(RecordingError recordingError)
        {
            if (recordingCardView != null)
            {
                if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
                {
                    metaUserInterfaceService.hideAppModalActivityIndicator();
                }
                else
                {
                    recordingCardView.hideLoadingIndicator();
                }
                // The warning text comes from the localized string of the error's type.
                toaster.make(new CoreLocalizedStringToastImpl(recordingError.getType().getLocalizedString(), Toast.Style.WARNING));
            }
        }
    }

    public CoreLocalizedStrings getManageSeriesRecordingButtonText()
    {
        return CoreLocalizedStrings.SHOWCARD_RECORDING_BUTTON_MANAGE_SERIES_RECORDING;
    }

    /**
     * Past means the cached end date lies before now, read from the environment's date provider
     * instead of the injected dateProvider.
     */
    private boolean isPastEpisode()
    {
        return DateUtils.isInThePast(EnvironmentFactory.currentServiceFactory.provideDateProvider().now(), getEndDate());
    }
}
