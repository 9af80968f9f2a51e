/*
 * Shows a card for a recording that the PVR service reports as in conflict and lets the user pick
 * how to settle it. Once attached, the card subscribes to the item's conflict event and keeps the
 * conflict that arrives, either a scheduled one or a series one. Each event rebuilds the card's
 * vertical list of views through a resolver chosen for that conflict type. The resolver supplies
 * the description, the radio group of solutions, the action buttons and the call to the PVR
 * service. The save button starts a progress indicator and calls the current resolver, and one
 * shared listener hides that indicator and reports the outcome.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.FeaturesConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.RecordingConflictsCard;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.core.dynamic.ui.MetaRadioGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSpacer;
import ca.evtara.fiberemote.core.dynamic.ui.MetaView;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaLabelImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaRadioGroupImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaSpacerImpl;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.pvr.BasePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.ScheduledConflictListener;
import ca.evtara.fiberemote.core.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecordingConflictsCardImpl extends RecordingCardImpl implements RecordingConflictsCard
{
    /**
     * Validated in the constructor as non-null and in conflict; its conflict event drives every
     * rebuild of the card.
     */
    private final BasePvrItem pvrItem;
    /**
     * Built once and reused by the scheduled and series resolvers across rebuilds, so its callback
     * always acts on whichever resolver was built last.
     */
    private final MetaButtonImpl saveButton;
    /**
     * Replaced on every rebuild; it is null until the first conflict event or updateUiObjects call
     * builds the view.
     */
    private ConflictResolver conflictResolver;

    /**
     * At most one of this field and seriesConflict is non-null after a conflict event; both are
     * null after an error or an unsupported conflict type.
     */
    private PvrScheduledConflict scheduledConflict;
    private PvrSeriesConflict seriesConflict;


    /**
     * The constructor passes the shared dependencies to the parent card, then checks that the item
     * is non-null and currently in conflict before keeping it.
     */
    public RecordingConflictsCardImpl(ShowCard.Origin origin,
                                      ScheduleItemInfo scheduleItemInfo,
                                      ChannelInfo channelInfo,
                                      BasePvrItem pvrItem,
                                      PvrService pvrService,
                                      CardService cardService,
                                      DateProvider simpleDateProvider,
                                      FeaturesConfiguration featuresConfiguration,
                                      CoreInt npvrDefaultAvailabilityDurationInDays,
                                      FilteredEpgChannelService epgChannelService)
    {

        super(origin, scheduleItemInfo, channelInfo, pvrService, cardService, simpleDateProvider, featuresConfiguration, npvrDefaultAvailabilityDurationInDays, epgChannelService);

        Validate.notNull(pvrItem);
        Validate.isTrue(pvrItem.isInConflict());

        this.pvrItem = pvrItem;

        // The button has a null identifier like the other views built here, and the default style;
        // pressing it runs SaveButtonCallback.
        this.saveButton = new MetaButtonImpl(null).setText(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_BUTTON_ACCEPT_RESOLUTION.get())
                                                                    .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                                                                    .setExecuteCallback(new SaveButtonCallback());
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The parent's subscriptions are set up first; the conflict subscription is added to the
        // same manager, so it ends when the manager's subscriptions end.
        super.doAttach(subscriptionManager);

        subscriptionManager.add(this.pvrItem.getConflictEvent().subscribe(new PvrConflictCallback()));
    }

    @Override
    protected void updateUiObjects()
    {
        // only build the view once a conflict has been retrieved, since the view depends on the type of the conflict
        if (scheduledConflict != null || seriesConflict != null)
        {
            // Rebuilding here reuses the stored conflict, so a refresh from the parent card keeps
            // the last conflict view without waiting for a new event.
            buildConflictViewAndNotify();
        }
    }

    /**
     * Build the recording conflict view based on the conflict type and notify
     */
    private void buildConflictViewAndNotify()
    {
        // A fresh list is built on each call and sent whole, so observers replace the old views
        // rather than merging them.
        final List<MetaView> newViews = new ArrayList<MetaView>();

        // The resolver is chosen in a fixed order. A scheduled conflict needs a non-blank conflict
        // id, and a series conflict needs a series recording. Anything else, including a scheduled
        // conflict whose id is blank, gets the error resolver, which shows the fetch-error text.
        if (scheduledConflict != null && StringUtils.isNotBlank(scheduledConflict.getConflictId()))
        {
            conflictResolver = new ScheduleConflictResolver(scheduledConflict, this.currentSessionConfiguration);
        }
        else if (seriesConflict != null && seriesConflict.getSeriesRecording() != null)
        {
            conflictResolver = new SeriesConflictResolver(seriesConflict);
        }
        else
        {
            conflictResolver = new ErrorConflictResolver();
        }

        // Layout order is a large spacer, the title, a small spacer and the description, then the
        // optional radio group and the buttons, each preceded by a medium spacer.
        addSpacer(MetaSpacer.Size.LARGE, newViews);
        newViews.add(new MetaLabelImpl(null).setText(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_TITLE.get())
                                            .setStyle(MetaLabel.Style.CARD_MESSAGE_TITLE)
                                            .setImage(MetaLabel.Image.ICON_WARNING));

        addSpacer(MetaSpacer.Size.SMALL, newViews);
        newViews.add(new MetaLabelImpl(null).setText(conflictResolver.getConflictDescription())
                                            .setStyle(MetaLabel.Style.CARD_MESSAGE));

        // Only the error resolver returns null here, and in that case the radio group and its
        // spacer are left out.
        final RadioGroup resolutionOptionsGroup = conflictResolver.getResolutionOptionsGroup();
        if (resolutionOptionsGroup != null)
        {
            addSpacer(MetaSpacer.Size.MEDIUM, newViews);
            newViews.add(resolutionOptionsGroup);
        }

        // add buttons
        List<MetaButtonImpl> buttons = conflictResolver.getActionButtons();
        // For the scheduled resolver this adds two spacer-and-button pairs (save, cancel episode),
        // giving 10 views in all: 4 header views, 2 for the options and 4 for the buttons. The
        // series resolver adds a third pair and reaches 12.
        for (MetaButtonImpl button : buttons)
        {
            addSpacer(MetaSpacer.Size.MEDIUM, newViews);
            // Each button is made visible as it is placed, whatever state it was left in by other
            // code in the card.
            button.setIsVisible(true);
            newViews.add(button);
        }

        // keep some bottom spacing when there are no options and no buttons
        if (resolutionOptionsGroup == null && buttons.size() == 0)
        {
            // Reached only with the error resolver, which gives 5 views: a large spacer, the
            // title, a small spacer, the description and this closing large spacer.
            addSpacer(MetaSpacer.Size.LARGE, newViews);
        }

        // Observers of the parent's layout stream get the complete list in one event.
        this.verticalFlowLayoutViewsObservable.notifyEvent(newViews);
    }

    /**
     * Helper that appends one spacer of the given size, keeping the spacing calls in the builder
     * to one line each.
     */
    private void addSpacer(final MetaSpacer.Size size, final List<MetaView> newViews)
    {
        //noinspection unchecked
        newViews.add(new MetaSpacerImpl(null).setSize(size));
    }

    /**
     * Receives the item's conflict state and stores it by type before rebuilding the view.
     */
    private class PvrConflictCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<PvrConflict>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<PvrConflict> eventData)
        {
            // A success event rebuilds even when the type is unsupported; with both fields
            // cleared, that rebuild falls through to the error resolver.
            if (eventData.isSuccess())
            {
                final PvrConflict pvrConflict = eventData.getData();

                if (pvrConflict instanceof PvrScheduledConflict)
                {
                    scheduledConflict = (PvrScheduledConflict) pvrConflict;
                    seriesConflict = null;
                }
                else if (pvrConflict instanceof PvrSeriesConflict)
                {
                    scheduledConflict = null;
                    seriesConflict = (PvrSeriesConflict) pvrConflict;
                }
                else
                {
                    // conflict type not supported
                    scheduledConflict = null;
                    seriesConflict = null;
                }

                buildConflictViewAndNotify();
            }
            else if (eventData.hasErrors())
            {
                scheduledConflict = null;
                seriesConflict = null;

                buildConflictViewAndNotify();
            }
        }

    }

    /**
     * Runs when the save button is pressed; the indicator it shows is hidden again by
     * DefaultScheduleConflictListener.
     */
    private class SaveButtonCallback implements Executable.Callback<MetaButton>
    {
        @Override
        public void onExecute(final MetaButton sender)
        {
            final String message = CoreLocalizedStrings.SHOWCARD_RECORDING_PROGRESS_MESSAGE_SAVING_RECORDING.get();

            // The app-wide modal indicator is used when the UI service supports it, otherwise the
            // card's own loading indicator. Every listener callback checks the same condition, so
            // the indicator that was shown is the one that gets hidden.
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.showAppModalActivityIndicator(message);
            }
            else
            {
                recordingCardView.displayLoadingIndicator(message);
            }

            // Delegates to the resolver built for the current view. That resolver reads its radio
            // group's selected key, so the user's last choice is what gets sent.
            conflictResolver.resolveConflict();
        }
    }

    /**
     * One listener serves both the conflict-resolution and the schedule-recording callbacks. Every
     * callback first hides the progress indicator, whatever the outcome.
     */
    private class DefaultScheduleConflictListener implements ScheduledConflictListener, ScheduleRecordingListener
    {

        @Override
        public void onConflictResolutionSuccessful()
        {
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.hideAppModalActivityIndicator();
            }
            else
            {
                recordingCardView.hideLoadingIndicator();
            }

            // On success the card closes before the toast is shown.
            recordingCardView.closeCard();

            toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_RESOLVE_SUCCESS, Toast.Style.INFO));
        }

        @Override
        public void onConflictResolutionError(RecordingError recordingError)
        {
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.hideAppModalActivityIndicator();
            }
            else
            {
                recordingCardView.hideLoadingIndicator();
            }

            // On failure the card stays open, so the user can pick another solution and save
            // again.
            toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_RESOLVE_ERROR, Toast.Style.WARNING));
        }

        @Override
        public void onRecordingScheduleSuccess()
        {
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.hideAppModalActivityIndicator();
            }
            else
            {
                recordingCardView.hideLoadingIndicator();
            }

            // This success path also closes the card; its toast text comes from the episode-cancel
            // strings rather than the conflict strings.
            recordingCardView.closeCard();

            toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_EPISODE_TOAST_SUCCESS, Toast.Style.INFO));
        }

        @Override
        public void onRecordingConflict(BasePvrItem pvrItem)
        {
            // A new conflict here only hides the indicator: no toast, and the card stays open.
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.hideAppModalActivityIndicator();
            }
            else
            {
                recordingCardView.hideLoadingIndicator();
            }
        }

        @Override
        public void onRecordingScheduleError(RecordingError recordingError)
        {
            if (metaUserInterfaceService.supportShowAppModalActivityIndicator())
            {
                metaUserInterfaceService.hideAppModalActivityIndicator();
            }
            else
            {
                recordingCardView.hideLoadingIndicator();
            }

            // The toast text comes from the error's type rather than from a fixed conflict
            // message.
            toaster.make(new CoreLocalizedStringToastImpl(recordingError.getType().getLocalizedString(), Toast.Style.WARNING));
        }
    }

    /**
     * Offers the two scheduled-conflict solutions, keeping the old recordings or recording the new
     * one, in a small-item radio group with a visible header.
     */
    private class ScheduleConflictResolver extends ConflictResolver
    {
        private final PvrScheduledConflict scheduledConflict;
        private final MetaRadioGroupImpl<PvrScheduledConflict.Solution> radioGroup;


        public ScheduleConflictResolver(PvrScheduledConflict scheduledConflict, SessionConfiguration currentSessionConfiguration)
        {
            this.scheduledConflict = scheduledConflict;

            this.radioGroup = new MetaRadioGroupImpl<PvrScheduledConflict.Solution>(null);
            this.radioGroup.setItemSize(MetaRadioGroup.RadioItemSize.SMALL);
            this.radioGroup.setIsSectionVisible(true);
            this.radioGroup.headerTitleField = CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_ACTION_RADIOGROUP_HEADER_TITLE.get();

            // Only the first old title is shown in the option labels; a conflict with no old
            // titles gives null, which is replaced by a default string before formatting.
            String oldTitle = SCRATCHCollectionUtils.firstOrNull(scheduledConflict.getOldTitles());
            oldTitle = SCRATCHStringUtils.defaultString(oldTitle);

            // With the short-resolution feature enabled the shorter label strings are used. Either
            // way, the same two keys are added in the same order, KEEP_OLD then KEEP_NEW.
            if (!currentSessionConfiguration.isFeatureEnabled(Feature.RECORDINGS_CONFLICTS_SHORT_RESOLUTION))
            {
                this.radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrScheduledConflict.Solution>(PvrScheduledConflict.Solution.KEEP_OLD, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_SOLUTION_OPTION_A__DO_NOT_RECORD_NEW_AND_KEEP_EXISTING.getFormatted(scheduledConflict.getNewTitle(), oldTitle)));
                this.radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrScheduledConflict.Solution>(PvrScheduledConflict.Solution.KEEP_NEW, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_SOLUTION_OPTION_B__RECORD_NEW_AND_SKIP_OLD.getFormatted(scheduledConflict.getNewTitle(), oldTitle)));
            }
            else
            {
                this.radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrScheduledConflict.Solution>(PvrScheduledConflict.Solution.KEEP_OLD, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_SOLUTION_OPTION_A__DO_NOT_RECORD_NEW_AND_KEEP_EXISTING_SHORT.getFormatted(scheduledConflict.getNewTitle(), oldTitle)));
                this.radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrScheduledConflict.Solution>(PvrScheduledConflict.Solution.KEEP_NEW, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_SOLUTION_OPTION_B__RECORD_NEW_AND_SKIP_OLD_SHORT.getFormatted(scheduledConflict.getNewTitle(), oldTitle)));
            }

            // KEEP_OLD is preselected, so saving without touching the group keeps the existing
            // recording.
            this.radioGroup.setSelectedKey(PvrScheduledConflict.Solution.KEEP_OLD);
        }

        @Override
        public String getConflictDescription()
        {
            return CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_PROBLEM_DESCRIPTION.getFormatted(scheduledConflict.getNewTitle());
        }

        @Override
        public MetaRadioGroupImpl getResolutionOptionsGroup()
        {
            return radioGroup;
        }

        @Override
        public void resolveConflict()
        {
            // The chosen solution is written onto the conflict object before it is handed to the
            // PVR service with a new shared listener.
            scheduledConflict.setSolution(radioGroup.getSelectedKey());
            pvrService.resolveSchedulingConflict(scheduledConflict, new DefaultScheduleConflictListener());
        }

        @Override
        public List<MetaButtonImpl> getActionButtons()
        {
            // Save comes first, then the inherited cancel-episode button; the builder lays them
            // out in this order.
            return Arrays.asList(saveButton, cancelEpisodeButton);
        }
    }

    /**
     * Offers the series-conflict solutions, recording every episode or only those without
     * conflicts, titled with the series name.
     */
    public class SeriesConflictResolver extends ConflictResolver
    {
        private final PvrSeriesConflict seriesConflict;
        private final MetaRadioGroupImpl<PvrSeriesConflict.Solution> radioGroup;


        public SeriesConflictResolver(PvrSeriesConflict seriesConflict)
        {
            this.seriesConflict = seriesConflict;
            this.radioGroup = new MetaRadioGroupImpl<PvrSeriesConflict.Solution>(null);
            this.radioGroup.setItemSize(MetaRadioGroup.RadioItemSize.SMALL);
            this.radioGroup.setIsSectionVisible(true);
            this.radioGroup.headerTitleField = CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_SERIESCONFLICT_ACTION_RADIOGROUP_HEADER_TITLE.get();

            this.radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrSeriesConflict.Solution>(PvrSeriesConflict.Solution.KEEP_ALL, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_SERIESCONFLICT_SOLUTION_OPTION_A__RECORD_ALL_EPISODE_OF_NEW_SERIES_RECORDING.getFormatted(seriesConflict.getSeriesTitle())));
            this.radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrSeriesConflict.Solution>(PvrSeriesConflict.Solution.ONLY_NO_CONFLICTS, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_SERIESCONFLICT_SOLUTION_OPTION_B__RECORD_NEW_SERIES_EPISODE_WHEN_NO_CONFLICTS.getFormatted(seriesConflict.getSeriesTitle())));

            // KEEP_ALL is preselected, so an untouched group sends the record-every-episode
            // solution.
            this.radioGroup.setSelectedKey(PvrSeriesConflict.Solution.KEEP_ALL);
        }

        @Override
        public String getConflictDescription()
        {
            return CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_SERIESCONFLICT_PROBLEM_DESCRIPTION.getFormatted(seriesConflict.getSeriesTitle());
        }

        @Override
        public MetaRadioGroupImpl getResolutionOptionsGroup()
        {
            return radioGroup;
        }

        @Override
        public void resolveConflict()
        {
            // As with scheduled conflicts, the selected key is set on the conflict before the PVR
            // service is called.
            seriesConflict.setSolution(radioGroup.getSelectedKey());
            pvrService.resolveSeriesConflict(seriesConflict, new DefaultScheduleConflictListener());
        }

        @Override
        public List<MetaButtonImpl> getActionButtons()
        {
            // Adds the inherited cancel-series button after the two buttons the scheduled resolver
            // uses.
            return Arrays.asList(saveButton, cancelEpisodeButton, cancelSeriesButton);
        }
    }

    /**
     * Used when no usable conflict is available; it is static because it needs no card state and
     * only shows the fetch-error text.
     */
    private static class ErrorConflictResolver extends ConflictResolver
    {
        @Override
        public String getConflictDescription()
        {
            return CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_ERROR_FETCHING_CONFLICT_FROM_SERVER.get();
        }

        @Override
        public MetaRadioGroupImpl getResolutionOptionsGroup()
        {
            // A null group tells the view builder to skip the options section.
            return null;
        }

        @Override
        public void resolveConflict()
        {
            // Throws if called. Its empty button list means the save button is not placed in views
            // built from this resolver.
            throw new RuntimeException("ErrorConflictResolver cannot resolve conflicts.");
        }

        @Override
        public List<MetaButtonImpl> getActionButtons()
        {
            // With no options and no buttons, the builder adds its closing large spacer instead.
            return Collections.emptyList();
        }
    }
}
