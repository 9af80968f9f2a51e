/*
 * Builds the recording editor for one airing. It takes a schedule item and a channel, reads the
 * cached PVR state for that airing (scheduled, recorded and series recordings), and exposes option
 * groups and action buttons whose visibility and enabled state follow that state. Two copies of
 * the recording settings are derived at construction: one stays as loaded, and the other is edited
 * by the option groups. Each selection writes into the edited copy and calls updateUiObjects,
 * which republishes the ordered list of visible views through verticalFlowLayoutViews. Button
 * clicks, some behind a confirmation dialog, turn the edited copy into schedule, update, cancel or
 * delete calls on pvrService, and DefaultScheduleRecordingListener reports each outcome back to
 * the attached view.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.BaseRecordingCard;
import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.RecordingCard;
import ca.evtara.fiberemote.card.RecordingConflictsCard;
import ca.evtara.fiberemote.card.RecordingData;
import ca.evtara.fiberemote.card.RecordingData.SeriesOrEpisode;
import ca.evtara.fiberemote.card.ScheduleItemInfo;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.ShowCard.Origin;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.dynamic.RadioGroup;
import ca.evtara.fiberemote.dynamic.impl.RadioGroupImpl;
import ca.evtara.fiberemote.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.dynamic.ui.MetaButton.ButtonStyle;
import ca.evtara.fiberemote.dynamic.ui.MetaSpacer;
import ca.evtara.fiberemote.dynamic.ui.MetaView;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaConfirmationDialogImpl;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaDropDownListImpl;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaRadioGroupImpl;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaSpacerImpl;
import ca.evtara.fiberemote.pvr.BasePvrItem;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.pvr.scheduled.StartTimeChoice;
import ca.evtara.fiberemote.pvr.scheduled.StopRecordingChoice;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;
import ca.evtara.fiberemote.toast.Toast;
import ca.evtara.fiberemote.toast.impl.ToastImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable.Callback;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

import static ca.evtara.fiberemote.core.CoreLocalizedStrings.*;
import static ca.evtara.fiberemote.core.DateUtils.addMinutes;
import static ca.evtara.fiberemote.core.StringUtils.isNullOrEmpty;
import static com.dralanor.scratch.core.SCRATCHCollectionUtils.firstOrNull;
import static com.dralanor.scratch.core.SCRATCHCollectionUtils.nullSafeList;

public class RecordingCardImpl extends CardImpl implements RecordingCard
{
    /**
     * Where the card was opened from. A SERIES_CARD origin hides the per-episode settings and
     * buttons through canShowEpisodeSettings, and makes new recordings default to SERIES in
     * createRecordingData.
     */
    private final ShowCard.Origin origin;
    /**
     * Settings as read from the PVR cache at construction and never edited afterwards. The save
     * button compares the edited copy against it, and the episode-to-series upgrade check in
     * record reads its type.
     */
    private final RecordingData originalData;
    /**
     * Settings the user is editing. The option group callbacks write into it, and every save,
     * record-episode and update path sends its values to the PVR service.
     */
    private final RecordingData updatedRecordingData;
    private RadioGroupImpl<RecordingData.SeriesOrEpisode> seriesOrEpisodeOptionGroup;
    private RadioGroupImpl<StartTimeChoice> startTimeChoiceOptionGroup;
    private RadioGroupImpl<FirstRunRerunChoice> firstRunRerunOptionGroup;
    private RadioGroupImpl<KeepUntil> keepUntilOptionGroup;
    private RadioGroupImpl<StopRecordingChoice> stopRecordingChoiceOptionGroup;

    /**
     * Program end time, computed on first use by getEndDate and then reused.
     */
    private Date endDate;
    private MetaButtonImpl saveRecordingButton;
    protected MetaButtonImpl cancelEpisodeButton;
    protected MetaButtonImpl cancelSeriesButton;
    private MetaButtonImpl recordEpisodeButton;
    protected MetaButtonImpl deleteRecordingButton;
    protected MetaButtonImpl stopRecordingButton;

    /**
     * Null until attachRecordingCardView and again after detachRecordingCardView. Every click
     * handler and every DefaultScheduleRecordingListener callback calls it without a null check,
     * so a view must be attached before any button is clicked.
     */
    protected BaseRecordingCard.RecordingCardView recordingCardView;
    private final ScheduleItemInfo scheduleItem;
    private final ChannelInfo channel;

    /**
     * Receives a new list each time updateUiObjects runs. Consumers see visible groups, spacers
     * and buttons in on-screen order, never the hidden ones.
     */
    private SCRATCHObservableImpl<List<MetaView>> verticalFlowLayoutViews = new SCRATCHObservableImpl<List<MetaView>>(true);

    public RecordingCardImpl(Origin origin, ScheduleItemInfo scheduleItem, ChannelInfo channel)
    {
        // These three assignments must come before createRecordingData runs. That method looks up
        // the cached PVR items by channel id, program id, start date and series id, and it reads
        // origin for the series-card default.
        this.origin = origin;
        this.channel = channel;
        this.scheduleItem = scheduleItem;
        // createRecordingData returns a new RecordingData on each call, so these are two distinct
        // objects. Edits to updatedRecordingData therefore leave originalData as the baseline.
        this.originalData = createRecordingData();
        this.updatedRecordingData = createRecordingData();

        cardArtworkManager = AssetCardArtworkManagerFactory.createAssetCardManager(scheduleItem.getShowType(), nullSafeList(scheduleItem.getArtworks()), true);

        // Option groups read updatedRecordingData for their initial selections, so they must
        // follow its creation. Groups and buttons must both exist before updateUiObjects sets
        // their visibility and publishes them.
        createAllOptionGroups();
        createAllButtons();

        updateUiObjects();
    }

    private void createAllButtons()
    {
        // The label is chosen once here by getRecordButtonText: existing-recording wording when
        // any recording exists, new-recording wording otherwise.
        saveRecordingButton = new MetaButtonImpl(Button.SAVE).setText(getRecordButtonText())
                .setButtonStyle(ButtonStyle.DEFAULT);
        saveRecordingButton.onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
            {
                // The conflict check runs first, so a conflicting recording sends the user to the
                // conflicts card instead of saving. With no program id a warning toast is shown
                // and nothing is sent. Otherwise the loading indicator is shown, and
                // DefaultScheduleRecordingListener hides it again on success, conflict or error.
                if (isInConflict())
                {
                    recordingCardView.navigateToCard(createRecordingConflictsCard());
                }
                else if (!canRecord())
                {
                    recordingCardView.displayToast(new ToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_ERROR_NO_PROGRAM_ID.get(), Toast.Style.WARNING));
                    Logger.log("Unable to start a recording, programId Missing");
                }
                else
                {
                    recordingCardView.setLoadingIndicatorVisibility(true);
                    // The success message is fixed now, before record runs. It reflects whether a
                    // recording existed when the button was clicked.
                    ScheduleRecordingListener listener = new DefaultScheduleRecordingListener(getRecordingSuccessMessage());
                    record(listener);
                }
            }
        });

        cancelEpisodeButton = new MetaButtonImpl(RecordingCard.Button.CANCEL_EPISODE);
        cancelEpisodeButton.setText(SHOWCARD_RECORDING_BUTTON_LABEL_CANCEL_EPISODE_RECORDING.get());
        cancelEpisodeButton.setButtonStyle(ButtonStyle.NORMAL);
        cancelEpisodeButton.onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
            {
                // Only the positive button gets a click handler. The negative button triggers
                // nothing in this class.
                MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_TITLE.get(), SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle()));
                confirmationDialog.addButton(SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_NEGATIVE_BUTTON_LABEL.get(), ButtonStyle.NORMAL);
                confirmationDialog.addButton(SHOWCARD_RECORDING_CANCEL_EPISODE_CONFIRMATION_DIALOG_POSITIVE_BUTTON_LABEL.get(), ButtonStyle.DEFAULT).onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
                    {
                        recordingCardView.setLoadingIndicatorVisibility(true);
                        // This routine deletes a recorded airing and cancels a scheduled one, so
                        // the same confirmation covers both cases.
                        cancelOrDeleteRecordingEpisodeFromSeries(new DefaultScheduleRecordingListener(SHOWCARD_RECORDING_CANCEL_EPISODE_TOAST_SUCCESS.get()));
                    }
                });
                recordingCardView.askConfirmation(confirmationDialog);
            }
        });

        cancelSeriesButton = new MetaButtonImpl(RecordingCard.Button.CANCEL_SERIES);
        cancelSeriesButton.setText(SHOWCARD_RECORDING_BUTTON_LABEL_CANCEL_SERIES_RECORDING.get());
        cancelSeriesButton.setButtonStyle(ButtonStyle.DESTRUCTIVE);
        cancelSeriesButton.onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
            {
                MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_TITLE.get(), SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle()));
                // Here the positive button is added before the negative one, the reverse of the
                // episode and delete dialogs. The dialog receives the buttons in the order of
                // these addButton calls.
                confirmationDialog.addButton(SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_POSITIVE_BUTTON_LABEL.get(), ButtonStyle.DEFAULT).onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
                    {
                        recordingCardView.setLoadingIndicatorVisibility(true);
                        // The success toast is shown even when no series id is found, because
                        // cancelSeriesRecording then reports success without calling the service.
                        cancelSeriesRecording(new DefaultScheduleRecordingListener(SHOWCARD_RECORDING_CANCEL_SERIES_TOAST_SUCCESS.get()));
                    }
                });
                confirmationDialog.addButton(SHOWCARD_RECORDING_CANCEL_SERIES_CONFIRMATION_DIALOG_NEGATIVE_BUTTON_LABEL.get(), ButtonStyle.NORMAL);
                recordingCardView.askConfirmation(confirmationDialog);
            }
        });

        stopRecordingButton = new MetaButtonImpl(RecordingCard.Button.STOP_RECORDING);
        stopRecordingButton.setText(SHOWCARD_RECORDING_BUTTON_LABEL_STOP_RECORDING_RECORDING.get());
        stopRecordingButton.setButtonStyle(ButtonStyle.NORMAL);
        stopRecordingButton.onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
            {
                // Shows the loading indicator and asks the service to stop the episode recording,
                // reporting through the default listener.
                stopInProgressRecording();
            }
        });

        deleteRecordingButton = new MetaButtonImpl(RecordingCard.Button.DELETE_RECORDING);
        deleteRecordingButton.setText(SHOWCARD_RECORDING_BUTTON_LABEL_DELETE_RECORDING_RECORDING.get());
        deleteRecordingButton.setButtonStyle(ButtonStyle.NORMAL);
        deleteRecordingButton.onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
            {
                MetaConfirmationDialogImpl confirmationDialog = new MetaConfirmationDialogImpl(SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_TITLE.get(), SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_MESSAGE.getFormatted(getTitle()));
                confirmationDialog.addButton(SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_BTN_DONT_CANCEL.get(), ButtonStyle.NORMAL);
                confirmationDialog.addButton(SHOWCARD_RECORDING_DELETE_RECORDING_CONFIRMATION_DIALOG_BTN_DELETE.get(), ButtonStyle.DEFAULT).onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
                    {
                        recordingCardView.setLoadingIndicatorVisibility(true);
                        // This button is shown only when isRecorded holds, so here the shared
                        // routine removes the stored recording rather than cancelling a schedule.
                        cancelOrDeleteRecordingEpisodeFromSeries(new DefaultScheduleRecordingListener(SHOWCARD_RECORDING_DELETE_RECORDING_SUCCESS_TOAST.get()));
                    }
                });
                recordingCardView.askConfirmation(confirmationDialog);
            }
        });

        // Schedules just this one airing, using the edited keep-until and end padding.
        // isRecordEpisodeButtonVisible offers it when a series recording exists but this airing
        // has no item of its own.
        recordEpisodeButton = new MetaButtonImpl(RecordingCard.Button.RECORD_EPISODE);
        recordEpisodeButton.setText(SHOWCARD_RECORDING_BUTTON_RECORD_EPISODE.get());
        recordEpisodeButton.onClickEvent.subscribe(new Callback<MetaButton>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
            {
                recordingCardView.setLoadingIndicatorVisibility(true);
                recordEpisodeFromSeries(new DefaultScheduleRecordingListener(getRecordingSuccessMessage()));
            }
        });
    }

    private void stopInProgressRecording()
    {
        recordingCardView.setLoadingIndicatorVisibility(true);
        // The episode id resolves to the scheduled recording's id first and to the recorded
        // recording's id second; see getRecordingId.
        String recordingId = getRecordingId(RecordingData.SeriesOrEpisode.EPISODE);
        pvrService.stopInProgressRecording(recordingId, new DefaultScheduleRecordingListener(SHOWCARD_RECORDING_STOP_RECORDING_SUCCESS_TOAST.get()));
    }

    private Boolean isDeleteRecordingButtonVisible()
    {
        // Delete is offered for a recorded item only when cancel-episode is not, so the two never
        // show together. For example, a recording still in progress on an episode card shows
        // cancel, not delete.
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
        createStopRecordingChoiceOptionGroup();
    }

    @Override
    public String getTitle()
    {
        return scheduleItem.getTitle();
    }

    public boolean hasRecordings()
    {
        // True when a scheduled, recorded or series recording is cached for this airing.
        // isRecordingEpisode already includes the recorded case.
        return isRecordingEpisode() || isSavedAsSeriesRecording() || isRecorded();
    }

    public RecordingConflictsCard createRecordingConflictsCard(BasePvrItem pvrItem)
    {
        // Used by DefaultScheduleRecordingListener when the service names the conflicting item
        // itself.
        return cardService.createRecordingConflictsCard(scheduleItem, channel, pvrItem);
    }

    private RecordingConflictsCard createRecordingConflictsCard()
    {
        // Looks for the conflicting item in a fixed order. It checks the scheduled recording, or
        // the recorded one if no scheduled recording exists. Only when that single item is absent
        // or not in conflict does it check the series recording. It returns null when none of them
        // is in conflict.
        BaseSinglePvrItem scheduledRecording = getPvrScheduledRecording();
        if (scheduledRecording == null)
        {
            scheduledRecording = getPvrRecordedRecording();
        }
        if (scheduledRecording != null && scheduledRecording.isInConflict())
        {
            return cardService.createRecordingConflictsCard(scheduleItem, channel, scheduledRecording);
        }
        else
        {
            PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
            if (seriesRecording != null && seriesRecording.isInConflict())
            {
                return cardService.createRecordingConflictsCard(scheduleItem, channel, seriesRecording);
            }
        }

        return null;
    }

    @Override
    public Origin getOrigin()
    {
        return origin;
    }

    public SCRATCHObservable<List<MetaView>> verticalFlowLayoutViews()
    {
        return verticalFlowLayoutViews;
    }

    public boolean isInConflict()
    {
        // The episode branch wins whenever a scheduled or recorded item exists, so a series
        // conflict is reported only for airings with no item of their own. isRecordingEpisode
        // guarantees that one of the two lookups below returns non-null.
        if (isRecordingEpisode())
        {
            BaseSinglePvrItem pvrItem = getPvrScheduledRecording();
            if (pvrItem == null)
            {
                pvrItem = getPvrRecordedRecording();
            }

            return pvrItem.isInConflict();
        }
        else if (isSavedAsSeriesRecording())
        {
            return getPvrSeriesRecording().isInConflict();
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isContentPlayable()
    {
        return true;
    }

    @Override
    public List<CardSection> getCardSections()
    {
        return new ArrayList<CardSection>();
    }

    @Override
    public List<CardButton> getButtonList()
    {
        return new ArrayList<CardButton>();
    }

    private void record(ScheduleRecordingListener listener)
    {
        // A new recording is scheduled as a series or as a single episode, following the edited
        // type. A not-yet-recorded episode switched from Episode to Series is scheduled as a
        // series, which scheduleSeriesRecording builds around the existing episode id. Everything
        // else goes to updateRecording. Example: a scheduled episode whose keep-until changed but
        // whose type stays Episode reaches the single-recording branch of updateRecording.
        if (!hasRecordings())
        {
            if (updatedRecordingData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES))
            {
                // no recording, recording type is "Series": record series
                scheduleSeriesRecording(updatedRecordingData, listener);
            }
            else
            {
                // no recording, recording type is "Episode": record only one episode
                scheduleRecording(updatedRecordingData, listener);
            }
        }
        else if (!isRecorded() && isUpgradingEpisodeRecordingToSeriesRecording(updatedRecordingData))
        {
            // upgrading episode scheduledRecording to scheduledSeries
            scheduleSeriesRecording(updatedRecordingData, listener);
        }
        else
        {
            updateRecording(updatedRecordingData, listener);
        }
    }

    private boolean isUpgradingEpisodeRecordingToSeriesRecording(RecordingData recordingData)
    {
        // Compares the edited type with the type loaded at construction. Editing an existing
        // series has SERIES on both sides, so it is not an upgrade and goes to updateRecording.
        return recordingData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES) && originalData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.EPISODE);
    }

    private void recordEpisodeFromSeries(ScheduleRecordingListener listener)
    {
        scheduleRecording(updatedRecordingData, listener);
    }

    private void cancelSeriesRecording(ScheduleRecordingListener listener)
    {
        // With no series id found, the listener is told success directly and no service call is
        // made.
        String recordingId = getRecordingId(RecordingData.SeriesOrEpisode.SERIES);
        if (recordingId != null)
        {
            pvrService.cancelScheduledRecording(recordingId, getChannelId(), true, listener);
        }
        else
        {
            listener.onRecordingScheduleSuccess();
        }
    }

    public void cancelOrDeleteRecordingEpisodeFromSeries(ScheduleRecordingListener listener)
    {
        // Both branches act on the episode id. A recorded airing is removed from storage, and any
        // other airing has its schedule cancelled.
        if (isRecorded())
        {
            deleteRecordingEpisodeFromSeries(listener);
        }
        else
        {
            cancelRecordingEpisodeFromSeries(listener);
        }
    }

    private boolean isCancelEpisodeButtonVisible()
    {
        // Needs either an active recording or a scheduled recording whose program end is still
        // ahead, and is withheld on the series card.
        return (isCurrentlyRecording() || isScheduledInTheFuture()) && canShowEpisodeSettings();
    }

    private boolean canShowEpisodeSettings()
    {
        return origin != ShowCard.Origin.SERIES_CARD;
    }

    private boolean isScheduledInTheFuture()
    {
        PvrScheduledRecording pvrScheduledRecording = getPvrScheduledRecording();
        // The program end, not its start, decides this, so an airing already under way with a
        // scheduled recording still counts as future.
        return pvrScheduledRecording != null && !isPastEpisode();
    }

    private boolean isCurrentlyRecording()
    {
        PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
        return pvrRecordedRecording != null
                && pvrRecordedRecording.isCurrentlyRecording();
    }

    private boolean isRecordEpisodeButtonVisible()
    {
        // Example: a series recording exists, this airing has no scheduled or recorded item, its
        // end is ahead, and the card came from an episode view, so the button is shown.
        // hasRecordings keeps it hidden when originalData is SERIES only because of the
        // series-card default for a new recording.
        return hasRecordings()
                && isRecordingAsSeries()
                && !isRecordingEpisode()
                && !isPastEpisode()
                && canShowEpisodeSettings();
    }

    private boolean isRecordingAsSeries()
    {
        // Reads the loaded type, not the edited one, so switching the radio group does not change
        // this.
        return originalData != null && originalData.getSeriesOrEpisode() == RecordingData.SeriesOrEpisode.SERIES;
    }

    public boolean isCancelSeriesButtonVisible()
    {
        return isSavedAsSeriesRecording();
    }

    private boolean isRecordingOptionSeriesVisible()
    {
        // Offered for non-movies that look like a series, meaning they have a PVR series id or the
        // TV_SHOW type. It is withheld when the airing is already recorded unless a series
        // recording also exists.
        return !isAMovie()
                && isARecordableSeries()
                && (getPvrRecordedRecording() == null || isSavedAsSeriesRecording());
    }

    private boolean isARecordableSeries()
    {
        return StringUtils.isNotBlank(scheduleItem.getPvrSeriesId())
                || scheduleItem.getShowType() == ShowType.TV_SHOW;
    }

    private boolean shouldDisplayOnlySeriesOptions()
    {
        // True only for a series-card origin with the series option available. createRecordingData
        // then defaults a new recording to SERIES.
        return !canShowEpisodeSettings() && isRecordingOptionSeriesVisible();
    }

    private boolean canRecordEpisode()
    {
        // A single-episode recording cannot be chosen while a series recording covers the airing,
        // or from the series card.
        return !isSavedAsSeriesRecording() && canShowEpisodeSettings();
    }

    private boolean canRecord()
    {
        return getProgramId() != null;
    }

    protected RecordingData createRecordingData()
    {
        // Fills the settings from the cached state in priority order: recorded, then series, then
        // scheduled episode. A recorded airing copies only keep-until and end padding and is typed
        // EPISODE even if a series recording exists. With no recording at all, defaults are
        // applied.
        RecordingData recordingData = new RecordingData();
        if (hasRecordings())
        {
            if (isRecorded())
            {
                PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
                recordingData.setKeepUntil(pvrRecordedRecording.getKeepUntil());
                recordingData.setStopRecordingInMinutes(pvrRecordedRecording.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.EPISODE);
            }
            else if (isSavedAsSeriesRecording())
            {
                PvrSeriesRecording pvrSeriesRecording = getPvrSeriesRecording();
                recordingData.setStartTimeChoice(pvrSeriesRecording.getStartTimeChoice());
                recordingData.setFirstRunRerunChoice(pvrSeriesRecording.getFirstRunRerunChoice());
                recordingData.setKeepUntil(pvrSeriesRecording.getKeepUntil());
                recordingData.setStopRecordingInMinutes(pvrSeriesRecording.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.SERIES);
            }
            else if (isRecordingEpisode())
            {
                BaseSinglePvrItem pvrItem = getPvrScheduledRecording();
                if (pvrItem == null)
                {
                    pvrItem = getPvrRecordedRecording();
                    Validate.notNull(pvrItem);
                }

                recordingData.setKeepUntil(pvrItem.getKeepUntil());
                recordingData.setStopRecordingInMinutes(pvrItem.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.EPISODE);
            }
            else
            {
                PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
                recordingData.setKeepUntil(pvrRecordedRecording.getKeepUntil());
                recordingData.setStopRecordingInMinutes(pvrRecordedRecording.getEndPaddingDurationInMinutes());
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.EPISODE);
            }
        }
        else
        {
            recordingData.setDefaults();
            if (shouldDisplayOnlySeriesOptions())
            {
                recordingData.setSeriesOrEpisode(RecordingData.SeriesOrEpisode.SERIES);
            }
        }

        return recordingData;
    }

    protected Date getEndDate()
    {
        // Example: a start of 20:00 plus 30 minutes gives 20:30. The value is kept after the first
        // call, so later calls skip the addition.
        if (endDate == null)
        {
            endDate = addMinutes(getStartDate(), getDurationInMinutes());
        }

        return endDate;
    }

    protected PvrScheduledRecording getPvrScheduledRecording()
    {
        // Each of these three lookups asks the service cache again on every call. Nothing here
        // stores the result, so the visibility checks read the cache as it stands at that moment.
        return pvrService.getCachedScheduledRecording(getChannelId(), getProgramId(), getStartDate());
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

    protected void scheduleRecording(RecordingData recordingViewData, final ScheduleRecordingListener scheduleRecordingListener)
    {
        NewScheduledRecording.AutomaticRecordingBuilder builder = new NewScheduledRecording.AutomaticRecordingBuilder();
        // A one-off recording built from the airing's program, channel, start and duration plus
        // the edited end padding and keep-until. The long duration is narrowed to int for the
        // builder.
        builder.setProgramId(getProgramId())
                .setChannelId(getChannelId())
                .setChannelNumber(getChannelNumber())
                .setStartDate(getStartDate())
                .setDuration((int) getDurationInMinutes())
                .setEndPaddingDurationInMinutes(recordingViewData.getStopRecordingInMinutes())
                .setKeepUntil(recordingViewData.getKeepUntil());

        pvrService.scheduleRecording(builder.build(), scheduleRecordingListener);
    }

    protected void scheduleSeriesRecording(RecordingData recordingViewData, final ScheduleRecordingListener scheduleRecordingListener)
    {
        // Precondition: the edited type must be SERIES, otherwise Validate.isTrue throws
        // IllegalArgumentException.
        Validate.isTrue(recordingViewData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES));

        NewScheduledRecording recording;
        String recordingId = getRecordingId(RecordingData.SeriesOrEpisode.EPISODE);

        // With no episode id cached, the series is described from the program, channel and start
        // date. Otherwise it is built around the existing recording id, which getRecordingId takes
        // from the scheduled item first and the recorded one second.
        if (isNullOrEmpty(recordingId))
        {
            NewScheduledRecording.SeriesRecordingBuilder builder = new NewScheduledRecording.SeriesRecordingBuilder();
            builder.setProgramId(getProgramId())
                    .setChannelId(getChannelId())
                    .setChannelNumber(getChannelNumber())
                    .setStartDate(getStartDate())
                    .setEndPaddingDurationInMinutes(recordingViewData.getStopRecordingInMinutes())
                    .setKeepUntil(recordingViewData.getKeepUntil())
                    .setStartTimeChoice(recordingViewData.getStartTimeChoice())
                    .setFirstRunRerunChoice(recordingViewData.getFirstRunRerunChoice());

            recording = builder.build();
        }
        else
        {
            NewScheduledRecording.SeriesWithRecordingBuilder builder = new NewScheduledRecording.SeriesWithRecordingBuilder();
            builder.setRecordingId(recordingId)
                    .setProgramId(getProgramId())
                    .setEndPaddingDurationInMinutes(recordingViewData.getStopRecordingInMinutes())
                    .setKeepUntil(recordingViewData.getKeepUntil())
                    .setStartTimeChoice(recordingViewData.getStartTimeChoice())
                    .setFirstRunRerunChoice(recordingViewData.getFirstRunRerunChoice());

            recording = builder.build();
        }

        pvrService.scheduleRecording(recording, scheduleRecordingListener);
    }

    protected void updateRecording(RecordingData recordingViewData, final ScheduleRecordingListener scheduleRecordingListener)
    {
        // A recorded item gets new padding and keep-until with the stop flag false. It keeps its
        // edited type EPISODE because the series option is disabled for recorded items, so the id
        // comes from the scheduled item if cached and from the recorded one otherwise.
        if (isRecorded())
        {
            UpdatedRecordedRecording.Builder recordingBuilder = new UpdatedRecordedRecording.Builder();
            recordingBuilder.setEndPaddingDurationInMinutes(recordingViewData.getStopRecordingInMinutes())
                    .setStopRecording(false)
                    .setKeepUntil(recordingViewData.getKeepUntil())
                    .setRecordingId(getRecordingId(recordingViewData.getSeriesOrEpisode()));

            pvrService.updateRecordedRecording(recordingBuilder.build(), scheduleRecordingListener);
        }
        else if (recordingViewData.getSeriesOrEpisode().equals(RecordingData.SeriesOrEpisode.SERIES))
        {
            // Series rules are addressed by the PVR series id from getPvrSeriesId, not by a
            // recording id.
            UpdatedRecording.SeriesRecordingBuilder recordingBuilder = new UpdatedRecording.SeriesRecordingBuilder();
            recordingBuilder.setPvrSeriesId(getPvrSeriesId())
                    .setKeepUntil(recordingViewData.getKeepUntil())
                    .setEndPadding(recordingViewData.getStopRecordingInMinutes())
                    .setStartTimeChoice(recordingViewData.getStartTimeChoice())
                    .setFirstRunRerunChoice(recordingViewData.getFirstRunRerunChoice());

            pvrService.updateScheduledRecording(recordingBuilder.build(), getChannelId(), scheduleRecordingListener);
        }
        else
        {
            UpdatedRecording.RecordingBuilder recordingBuilder = new UpdatedRecording.RecordingBuilder();
            recordingBuilder.setRecordingId(getRecordingId(recordingViewData.getSeriesOrEpisode()))
                    .setKeepUntil(recordingViewData.getKeepUntil())
                    .setEndPadding(recordingViewData.getStopRecordingInMinutes());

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

    protected String getRecordingId(RecordingData.SeriesOrEpisode seriesOrEpisode)
    {
        // Lookup order: the series id only when SERIES is asked and a series recording exists,
        // then the scheduled id only when EPISODE is asked, then the recorded id for either type,
        // else null. Example: a SERIES request with no series recording but a recorded item
        // returns the recorded item's id.
        PvrSeriesRecording seriesRecording = getPvrSeriesRecording();
        if (seriesRecording != null && seriesOrEpisode == RecordingData.SeriesOrEpisode.SERIES)
        {
            return seriesRecording.getRecordingSeriesId();
        }

        PvrScheduledRecording pvrScheduledRecording = getPvrScheduledRecording();
        if (pvrScheduledRecording != null && seriesOrEpisode == RecordingData.SeriesOrEpisode.EPISODE)
        {
            return pvrScheduledRecording.getRecordingId();
        }

        PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
        if (pvrRecordedRecording != null)
        {
            return pvrRecordedRecording.getRecordingId();
        }

        return null;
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

    protected boolean isRecordingEpisode()
    {
        // A finished recording also makes this true, so recorded airings count as episode
        // recordings throughout the visibility rules.
        return getPvrScheduledRecording() != null
                || getPvrRecordedRecording() != null;
    }

    protected Date getStartDate()
    {
        return scheduleItem.getStartDate();
    }

    private String getPvrSeriesId()
    {
        // Prefers the series id carried by the airing's own PVR item (recorded before scheduled,
        // per getPvrItem) and falls back to the schedule item's series id. The result can still be
        // null.
        String pvrSeriesId = null;
        BaseSinglePvrItem baseSinglePvrItem = getPvrItem();
        if (baseSinglePvrItem != null)
        {
            pvrSeriesId = baseSinglePvrItem.getPvrSeriesId();
        }

        if (pvrSeriesId == null)
        {
            pvrSeriesId = scheduleItem.getPvrSeriesId();
        }

        return pvrSeriesId;
    }

    private boolean isOptionEnabled_RecordingType_Series()
    {
        // The Series type cannot be chosen for an airing that is already recorded, or for a movie.
        return !isRecorded() && !isAMovie();
    }

    private boolean isOptionEnabled_RecordingType_Episode()
    {
        // Episode is always allowed for a recorded airing. Otherwise it follows canRecordEpisode,
        // so it is withheld under a series recording or on the series card.
        return isRecorded() ? true : canRecordEpisode();
    }

    private boolean isEditingExistingRecording()
    {
        return hasRecordings();
    }

    private boolean isEnabled_RecordButton()
    {
        // Always enabled for a new recording. For an existing one it is enabled only once the
        // edited settings differ from the loaded ones as RecordingData.equals judges, so changing
        // keep-until and then changing it back disables it again.
        return !isEditingExistingRecording() || !updatedRecordingData.equals(originalData);
    }

    public String getRecordButtonText()
    {
        String buttonText;
        if (isEditingExistingRecording())
        {
            buttonText = SHOWCARD_RECORDING_BUTTON_LABEL_SAVE_EXISTING_RECORDING.get();
        }
        else
        {
            buttonText = SHOWCARD_RECORDING_BUTTON_LABEL_SAVE_NEW_RECORDING.get();
        }

        return buttonText;
    }

    @Override
    public List<RadioGroup> getRadioGroups()
    {
        // Returns the groups in the same order updateUiObjects lays them out, including groups
        // that are currently hidden.
        ArrayList<RadioGroup> recordingRadioGroups = new ArrayList<RadioGroup>();

        recordingRadioGroups.add(seriesOrEpisodeOptionGroup);
        recordingRadioGroups.add(startTimeChoiceOptionGroup);
        recordingRadioGroups.add(firstRunRerunOptionGroup);
        recordingRadioGroups.add(keepUntilOptionGroup);
        recordingRadioGroups.add(stopRecordingChoiceOptionGroup);

        return recordingRadioGroups;
    }

    @Override
    public List<MetaButton> getRecordingActionButtons()
    {
        // Returns all six buttons regardless of visibility; their visible and enabled flags are
        // set by updateUiObjects.
        ArrayList<MetaButton> buttonList = new ArrayList<MetaButton>();
        buttonList.add(saveRecordingButton);
        buttonList.add(stopRecordingButton);
        buttonList.add(cancelEpisodeButton);
        buttonList.add(recordEpisodeButton);
        buttonList.add(deleteRecordingButton);
        buttonList.add(cancelSeriesButton);

        return buttonList;
    }

    @Override
    public void attachRecordingCardView(BaseRecordingCard.RecordingCardView recordingCardView)
    {
        // Only one view can be attached at a time. Attaching while another is attached, or
        // detaching a view other than the attached one, fails Validate with
        // IllegalArgumentException.
        Validate.isTrue(this.recordingCardView == null);
        this.recordingCardView = recordingCardView;
    }

    @Override
    public void detachRecordingCardView(BaseRecordingCard.RecordingCardView recordingCardView)
    {
        Validate.isTrue(this.recordingCardView == recordingCardView);
        this.recordingCardView = null;
    }

    private void updateUiObjects()
    {
        // The list is rebuilt from scratch on every call. Its order is the screen order: type,
        // start time, first-run/rerun, keep-until, stop padding, a medium spacer, then each
        // visible button followed by a small spacer. The save button is always visible; only its
        // enabled state varies.
        ArrayList<MetaView> visibleMetaViews = new ArrayList<MetaView>();
        setGroupVisibility(visibleMetaViews, seriesOrEpisodeOptionGroup, isSectionVisible_ShowTypeOptionGroup());
        setGroupVisibility(visibleMetaViews, startTimeChoiceOptionGroup, isSectionVisible_StartTimeChoiceOptionGroup());
        setGroupVisibility(visibleMetaViews, firstRunRerunOptionGroup, isSectionVisible_FirstRunRerunOptionGroup());
        setGroupVisibility(visibleMetaViews, keepUntilOptionGroup, isSectionVisible_KeepUntilOptionGroup());
        setGroupVisibility(visibleMetaViews, stopRecordingChoiceOptionGroup, isSectionVisible_StopRecordingChoiceOptionGroup());
        visibleMetaViews.add(new MetaSpacerImpl("Spacer-GroupsButton").setSize(MetaSpacer.Size.MEDIUM));

        addButtonToVisibleMetaViews(visibleMetaViews, saveRecordingButton, true, isEnabled_RecordButton());
        addButtonToVisibleMetaViews(visibleMetaViews, stopRecordingButton, isStopRecordingButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, cancelEpisodeButton, isCancelEpisodeButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, recordEpisodeButton, isRecordEpisodeButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, deleteRecordingButton, isDeleteRecordingButtonVisible(), true);
        addButtonToVisibleMetaViews(visibleMetaViews, cancelSeriesButton, isCancelSeriesButtonVisible(), true);

        verticalFlowLayoutViews.notifyEvent(visibleMetaViews);
    }

    private void addButtonToVisibleMetaViews(ArrayList<MetaView> visibleMetaViews, MetaButtonImpl metaButton, boolean isVisible, boolean isEnabled)
    {
        if (metaButton != null)
        {
            // Flags are set on hidden buttons too, so a button hidden after being shown is marked
            // invisible. Only visible buttons enter the published list.
            metaButton.setIsVisible(isVisible);
            metaButton.setIsEnabled(isEnabled);
            if (isVisible)
            {
                visibleMetaViews.add(metaButton);
                // The spacer id is built from the button's view id, giving each button its own
                // spacer id.
                visibleMetaViews.add(new MetaSpacerImpl("Spacer-" + metaButton.viewId()).setSize(MetaSpacer.Size.SMALL));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void setGroupVisibility(ArrayList<MetaView> visibleGroupList, RadioGroupImpl radioGroup, boolean isVisible)
    {
        if (radioGroup != null)
        {
            // The section flag is updated even when the group is hidden. A null group is skipped
            // entirely.
            radioGroup.setIsSectionVisible(isVisible);
            if (isVisible)
            {
                visibleGroupList.add(radioGroup);
            }
        }
    }

    private void createSeriesOrEpisodeOptionGroup()
    {
        seriesOrEpisodeOptionGroup = new MetaRadioGroupImpl<RecordingData.SeriesOrEpisode>(RecordingData.SeriesOrEpisode.class);
        seriesOrEpisodeOptionGroup.setHeaderTitle(SHOWCARD_RECORDING_SERIESOREPISODE_GROUP_TITLE.get());

        List<SeriesOrEpisode> availableOptions = new ArrayList<SeriesOrEpisode>();
        // Examples: a recorded airing gets only EPISODE. A movie scheduled under a series
        // recording gets neither option, so the group has no items and no selection is made.
        if (isOptionEnabled_RecordingType_Episode())
        {
            availableOptions.add(RecordingData.SeriesOrEpisode.EPISODE);
        }
        if (isOptionEnabled_RecordingType_Series())
        {
            availableOptions.add(RecordingData.SeriesOrEpisode.SERIES);
        }

        if (!availableOptions.isEmpty())
        {
            SeriesOrEpisode selectedOption = null;
            for (SeriesOrEpisode episodeOrSeriesOption : availableOptions)
            {
                seriesOrEpisodeOptionGroup.addItemSource(episodeOrSeriesOption);
                if (episodeOrSeriesOption == updatedRecordingData.getSeriesOrEpisode())
                {
                    selectedOption = episodeOrSeriesOption;
                }
            }

            // When the edited type is not among the offered options, the first option is selected.
            // This method writes nothing back itself; updatedRecordingData changes only through
            // the selectedIndex callback below.
            if (selectedOption == null)
            {
                selectedOption = firstOrNull(availableOptions);
            }

            seriesOrEpisodeOptionGroup.setSelectedKey(selectedOption);
        }

        // Each new selection copies the key into the edited data and republishes the views.
        // Switching between Episode and Series shows or hides the start-time and first-run groups.
        subscribe(seriesOrEpisodeOptionGroup.selectedIndex(), new Callback<Integer>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Integer eventData)
            {
                updatedRecordingData.setSeriesOrEpisode(seriesOrEpisodeOptionGroup.getSelectedKey());
                updateUiObjects();
            }
        });
    }

    public void createStartTimeChoiceOptionGroup()
    {
        startTimeChoiceOptionGroup = MetaDropDownListImpl.createFromEnum(StartTimeChoice.class, SHOWCARD_RECORDING_TIME_GROUP_TITLE.get());
        // The drop-downs list every constant of their enum and start on the value held in
        // updatedRecordingData.
        startTimeChoiceOptionGroup.setSelectedKey(updatedRecordingData.getStartTimeChoice());
        subscribe(startTimeChoiceOptionGroup.onItemSelectedStateChanged(), new SCRATCHObservable.Callback()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object eventData)
            {
                updatedRecordingData.setStartTimeChoice(startTimeChoiceOptionGroup.getSelectedKey());
                updateUiObjects();
            }
        });
    }

    public void createFirstRunRerunOptionGroup()
    {
        firstRunRerunOptionGroup = MetaDropDownListImpl.createFromEnum(FirstRunRerunChoice.class, SHOWCARD_RECORDING_FIRSTRUNRERUN_GROUP_TITLE.get());
        firstRunRerunOptionGroup.setSelectedKey(updatedRecordingData.getFirstRunRerunChoice());
        subscribe(firstRunRerunOptionGroup.onItemSelectedStateChanged(), new SCRATCHObservable.Callback()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object eventData)
            {
                updatedRecordingData.setFirstRunRerunChoice(firstRunRerunOptionGroup.getSelectedKey());
                updateUiObjects();
            }
        });
    }

    public void createKeepUntilOptionGroup()
    {
        keepUntilOptionGroup = MetaDropDownListImpl.createFromEnum(KeepUntil.class, SHOWCARD_RECORDING_KEEP_UNTIL_GROUP_TITLE.get());
        keepUntilOptionGroup.setSelectedKey(updatedRecordingData.getKeepUntil());
        subscribe(keepUntilOptionGroup.onItemSelectedStateChanged(), new SCRATCHObservable.Callback()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object eventData)
            {
                updatedRecordingData.setKeepUntil(keepUntilOptionGroup.getSelectedKey());
                updateUiObjects();
            }
        });
    }

    public void createStopRecordingChoiceOptionGroup()
    {
        stopRecordingChoiceOptionGroup = MetaDropDownListImpl.createFromEnum(StopRecordingChoice.class, SHOWCARD_RECORDING_STOP_RECORDING_GROUP_TITLE.get());
        // The stored padding in minutes is shown as the preset that findBestMatchingStopRecording
        // picks. The stored value is replaced by that preset's minutes only when the user makes a
        // selection.
        stopRecordingChoiceOptionGroup.setSelectedKey(StopRecordingChoice.findBestMatchingStopRecording(updatedRecordingData.getStopRecordingInMinutes()));
        subscribe(stopRecordingChoiceOptionGroup.onItemSelectedStateChanged(), new SCRATCHObservable.Callback()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object eventData)
            {
                updatedRecordingData.setStopRecordingInMinutes(stopRecordingChoiceOptionGroup.getSelectedKey().getStopRecordingPaddingInMinutes());
                updateUiObjects();
            }
        });
    }

    private boolean isSectionVisible_ShowTypeOptionGroup()
    {
        // The type group is hidden for recorded airings, where EPISODE is the only option anyway.
        return !isRecorded();
    }

    private boolean isSectionVisible_StartTimeChoiceOptionGroup()
    {
        // Start-time and first-run rules apply only to series recordings that are not yet
        // recorded. They follow the edited type, so they appear as soon as Series is selected.
        return !isRecorded() && isRecordingType(SeriesOrEpisode.SERIES);
    }

    private boolean isSectionVisible_KeepUntilOptionGroup()
    {
        return true;
    }

    private boolean isSectionVisible_StopRecordingChoiceOptionGroup()
    {
        // Padding cannot matter once the program end has passed, so the group is hidden after it.
        return !isPastEpisode();
    }

    public boolean isSectionVisible_FirstRunRerunOptionGroup()
    {
        return !isRecorded() && isRecordingType(SeriesOrEpisode.SERIES);
    }

    protected String getChannelId()
    {
        return channel.getChannelId();
    }

    protected boolean isRecordingType(SeriesOrEpisode type)
    {
        // Reads the edited type, unlike isRecordingAsSeries, which reads the loaded one.
        return updatedRecordingData.getSeriesOrEpisode().equals(type);
    }

    protected BaseSinglePvrItem getPvrItem()
    {
        BaseSinglePvrItem pvrRecordedRecording = getPvrRecordedRecording();
        BaseSinglePvrItem pvrScheduledRecording = getPvrScheduledRecording();
        // A recorded item takes precedence over a scheduled one for the same airing.
        return pvrRecordedRecording == null ? pvrScheduledRecording : pvrRecordedRecording;
    }

    protected String getProgramId()
    {
        return scheduleItem.getProgramId();
    }

    private boolean isPastEpisode()
    {
        // Compares the service factory's current time with the cached program end.
        return DateUtils.isInThePast(Environment.currentServiceFactory.provideDateProvider().getNow(), getEndDate());
    }

    public String getRecordingSuccessMessage()
    {
        // Uses the same test as the save label, so the toast wording matches the label the user
        // saw.
        if (isEditingExistingRecording())
        {
            return SHOWCARD_RECORDING_SAVE_SUCCESS_UPDATING_EXISTING_RECORDING.get();
        }
        else
        {
            return SHOWCARD_RECORDING_SAVE_SUCCESS_NEW_RECORDING.get();
        }
    }

    /**
     * Each outcome first hides the loading indicator that the click handlers show. Success
     * notifies the view and shows an info toast, a conflict opens the conflicts card for the
     * reported item, and an error shows a warning toast with the localized error type.
     */
    protected class DefaultScheduleRecordingListener implements ScheduleRecordingListener
    {
        private String successMessage;

        protected DefaultScheduleRecordingListener(String successMessage)
        {
            this.successMessage = successMessage;
        }

        @Override
        public void onRecordingScheduleSuccess()
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
            recordingCardView.notifyRecordingUpdated();
            recordingCardView.displayToast(new ToastImpl(successMessage, Toast.Style.INFO));
        }

        @Override
        public void onRecordingConflict(BasePvrItem pvrItem)
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
            recordingCardView.navigateToCard(createRecordingConflictsCard(pvrItem));
        }

        @Override
        public void onRecordingScheduleError(RecordingError recordingError)
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
            recordingCardView.displayToast(new ToastImpl(recordingError.getType().getLocalizedString().get(), Toast.Style.WARNING));
        }
    }

}
