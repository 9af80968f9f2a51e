/*
 * Shows a card for an item whose recording is in conflict, as a vertical list of meta views that
 * describe the conflict and offer resolution choices. The constructor wires the save button, then
 * subscribes once to the item's conflict event. When the conflict arrives, its concrete type
 * selects a resolver: scheduled, series or error. updateViewState then lays out spacers, labels,
 * the resolver's radio group and its buttons, and publishes the list through an observable.
 * Pressing save shows the loading indicator and asks the current resolver to resolve.
 * DefaultScheduleConflictListener hides the indicator again and closes the card or shows a toast,
 * depending on the outcome.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.RecordingConflictsCard;
import ca.evtara.fiberemote.card.ScheduleItemInfo;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.dynamic.RadioGroup;
import ca.evtara.fiberemote.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.dynamic.ui.MetaImage;
import ca.evtara.fiberemote.dynamic.ui.MetaRadioGroup;
import ca.evtara.fiberemote.dynamic.ui.MetaSpacer;
import ca.evtara.fiberemote.dynamic.ui.MetaTextStyle;
import ca.evtara.fiberemote.dynamic.ui.MetaView;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaLabelImpl;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaRadioGroupImpl;
import ca.evtara.fiberemote.dynamic.ui.impl.MetaSpacerImpl;
import ca.evtara.fiberemote.pvr.BasePvrItem;
import ca.evtara.fiberemote.pvr.conflicts.PvrConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.pvr.conflicts.ScheduledConflictListener;
import ca.evtara.fiberemote.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.toast.Toast;
import ca.evtara.fiberemote.toast.impl.ToastImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class RecordingConflictsCardImpl extends RecordingCardImpl implements RecordingConflictsCard
{
    /**
     * Carries the complete list of views for the card. Each update publishes a freshly built list
     * rather than editing the previous one.
     */
    private SCRATCHObservableImpl<List<MetaView>> verticalFlowLayoutViews = new SCRATCHObservableImpl<List<MetaView>>(true);
    private final BasePvrItem pvrItem;
    private PvrScheduledConflict scheduledConflict;
    private PvrSeriesConflict seriesConflict;
    /**
     * The raw conflict from the event, kept alongside the two typed views of it below.
     */
    private PvrConflict conflict;
    private final MetaButtonImpl saveButton;
    /**
     * Chosen in updateViewState from whichever typed conflict is set. It is null until the first
     * conflict event arrives.
     */
    private ConflictResolver conflictResolver;

    public RecordingConflictsCardImpl(ShowCard.Origin origin, ScheduleItemInfo scheduleItem, ChannelInfo channel, BasePvrItem pvrItem)
    {
        super(origin, scheduleItem, channel);
        Validate.notNull(pvrItem);
        // Precondition: the item must already report being in conflict, otherwise Validate throws
        // IllegalArgumentException.
        Validate.isTrue(pvrItem.isInConflict());
        this.pvrItem = pvrItem;
        // A single save button is shared by the scheduled and series resolvers, which both list it
        // among their action buttons.
        this.saveButton = new MetaButtonImpl(null).setText(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_BUTTON_ACCEPT_RESOLUTION.get())
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT);
        this.saveButton.onClickEvent.subscribe(new SCRATCHObservable.Callback<MetaButton>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaButton eventData)
            {
                // The indicator is shown before the asynchronous resolution starts. Every
                // DefaultScheduleConflictListener callback hides it again.
                recordingCardView.setLoadingIndicatorVisibility(true);
                conflictResolver.resolveConflict();
            }
        });
        // Runs last, so pvrItem and saveButton are already assigned when the conflict callback
        // fires.
        configure();
    }

    private void configure()
    {
        // subscribeOnce handles only the first conflict event, so the layout is built once per
        // card.
        pvrItem.getConflictEvent().subscribeOnce(new SCRATCHObservable.Callback<PvrConflict>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PvrConflict eventData) {
                conflict = eventData;
                // Exactly one typed field is set for a known conflict type. Both are cleared
                // otherwise, which also covers a null event, since instanceof is false for null.
                if (conflict instanceof PvrScheduledConflict) {
                    scheduledConflict = (PvrScheduledConflict)conflict;
                    seriesConflict = null;
                }
                else if (conflict instanceof PvrSeriesConflict) {
                    scheduledConflict = null;
                    seriesConflict = (PvrSeriesConflict) conflict;
                }
                else {
                    scheduledConflict = null;
                    seriesConflict = null;
                }

                // A null conflict means the server gave no conflict. It reaches updateViewState
                // with both typed fields null, so the error resolver is chosen.
                boolean isInError = eventData == null;
                updateViewState(isInError);
            }
        });
    }

    private void updateViewState(boolean isInError)
    {
        List<MetaView> newViews = new ArrayList<MetaView>();

        // A scheduled conflict needs a non-blank conflict id, and a series conflict needs a series
        // recording. For example, a scheduled conflict with a blank id falls through to the error
        // resolver.
        if (scheduledConflict != null && StringUtils.isNotBlank(scheduledConflict.getConflictId())) {
            conflictResolver = new ScheduleConflictResolver(scheduledConflict);
        }
        else if(seriesConflict != null && seriesConflict.getSeriesRecording() != null) {
            conflictResolver = new SeriesConflictResolver(seriesConflict);
        }
        else {
            conflictResolver = new ErrorConflictResolver();
        }

        // Layout order: large spacer, title, small spacer, description, medium spacer, optional
        // radio group, then a medium spacer before each button. The error resolver yields 5 views,
        // the scheduled resolver 5+1+2×2=10, and the series resolver 5+1+3×2=12.
        addSpacer(MetaSpacer.Size.LARGE, newViews);
        newViews.add(new MetaLabelImpl(null).setText(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_TITLE.get())
                .setStyle(MetaTextStyle.CARD_MESSAGE_TITLE)
                .setImageLeft(MetaImage.LABEL_ICON_WARNING));

        addSpacer(MetaSpacer.Size.SMALL, newViews);
        newViews.add(new MetaLabelImpl(null)
                .setText(conflictResolver.getConflictDescription())
                .setStyle(MetaTextStyle.CARD_MESSAGE));

        addSpacer(MetaSpacer.Size.MEDIUM, newViews);
        // A null group is skipped, which is how the error resolver shows no options.
        RadioGroup resolutionOptionsGroup = conflictResolver.getResolutionOptionsGroup();
        if (resolutionOptionsGroup  != null) {
            newViews.add(resolutionOptionsGroup);
        }

        List<MetaButtonImpl> buttons = conflictResolver.getActionButtons();
        for (MetaButtonImpl button : buttons) {
            addSpacer(MetaSpacer.Size.MEDIUM, newViews);
            // Each button is made visible as it is added, since the same button objects may be
            // hidden elsewhere on the card.
            button.setIsVisible(true);
            newViews.add(button);
        }
        // Publishing replaces the whole view list for subscribers.
        verticalFlowLayoutViews.notifyEvent(newViews);
    }

    private void addSpacer(MetaSpacer.Size size, List<MetaView> newViews) {
        newViews.add(new MetaSpacerImpl(null).setSize(size));
    }
    
    @Override
    public SCRATCHObservable<List<MetaView>> verticalFlowLayoutViews()
    {
        return verticalFlowLayoutViews;
    }

    /**
     * Handles callbacks from both conflict resolution and recording scheduling. Every callback
     * hides the loading indicator. Successes close the card and show an info toast, errors leave
     * the card open with a warning toast, and a new conflict only hides the indicator.
     */
    private class DefaultScheduleConflictListener implements ScheduledConflictListener, ScheduleRecordingListener
    {
        @Override
        public void onConflictResolutionSuccessful()
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
            recordingCardView.closeCard();
            recordingCardView.displayToast(new ToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_RESOLVE_SUCCESS.get(), Toast.Style.INFO));
        }

        @Override
        public void onConflictResolutionError(RecordingError recordingError)
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
            recordingCardView.displayToast(new ToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_RESOLVE_ERROR.get(), Toast.Style.WARNING));
        }

        @Override
        public void onRecordingScheduleSuccess()
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
            recordingCardView.closeCard();
            recordingCardView.displayToast(new ToastImpl(CoreLocalizedStrings.SHOWCARD_RECORDING_CANCEL_EPISODE_TOAST_SUCCESS.get(), Toast.Style.INFO));
        }

        @Override
        public void onRecordingConflict(BasePvrItem pvrItem)
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
        }

        @Override
        public void onRecordingScheduleError(RecordingError recordingError)
        {
            recordingCardView.setLoadingIndicatorVisibility(false);
            // The warning text comes from the error's type, so each error kind shows its own
            // localized message.
            recordingCardView.displayToast(new ToastImpl(recordingError.getType().getLocalizedString().get(), Toast.Style.WARNING));
        }
    }

    /**
     * Resolves a single-episode conflict with two choices, KEEP_OLD and KEEP_NEW. It offers save
     * and cancel-episode buttons.
     */
    private class ScheduleConflictResolver extends ConflictResolver {

        private PvrScheduledConflict scheduledConflict;
        private MetaRadioGroupImpl<PvrScheduledConflict.Solution> radioGroup;

        public ScheduleConflictResolver(PvrScheduledConflict scheduledConflict)
        {
            this.scheduledConflict = scheduledConflict;
            radioGroup = new MetaRadioGroupImpl<PvrScheduledConflict.Solution>(null);
            radioGroup.setItemSize(MetaRadioGroup.RadioItemSize.SMALL);
            radioGroup.setIsSectionVisible(true);
            radioGroup.headerTitle = CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_ACTION_RADIOGROUP_HEADER_TITLE.get();

            // Only the first old title is shown. With no old titles, firstOrNull gives null, and
            // defaultString normalizes it before both option labels are formatted with it.
            String oldTitle = SCRATCHCollectionUtils.firstOrNull(scheduledConflict.getOldTitles());
            oldTitle = SCRATCHStringUtils.defaultString(oldTitle);
            radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrScheduledConflict.Solution>(PvrScheduledConflict.Solution.KEEP_OLD,
                    CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_SOLUTION_OPTION_A__DO_NOT_RECORD_NEW_AND_KEEP_EXISTING.getFormatted(scheduledConflict.getNewTitle(), oldTitle)));
            radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrScheduledConflict.Solution>(PvrScheduledConflict.Solution.KEEP_NEW,
                    CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_SOLUTION_OPTION_B__RECORD_NEW_AND_SKIP_OLD.getFormatted(scheduledConflict.getNewTitle(), oldTitle)));
            // KEEP_OLD is preselected, so pressing save without touching the group keeps the
            // existing recording and skips the new one.
            radioGroup.setSelectedKey(PvrScheduledConflict.Solution.KEEP_OLD);

        }

        @Override
        public String getConflictDescription() {
            return CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_EPISODECONFLICT_PROBLEM_DESCRIPTION.getFormatted(scheduledConflict.getNewTitle());
        }

        @Override
        public MetaRadioGroupImpl getResolutionOptionsGroup() {
            return radioGroup;
        }

        @Override
        public void resolveConflict() {
            // The current selection is copied into the conflict right before the service call, so
            // the last choice made in the group is the one sent.
            scheduledConflict.setSolution(radioGroup.getSelectedKey());
            pvrService.resolveSchedulingConflict(scheduledConflict, new DefaultScheduleConflictListener());
        }

        @Override
        public List<MetaButtonImpl> getActionButtons() {
            return Arrays.asList(saveButton, cancelEpisodeButton);
        }

    }

    /**
     * Resolves a series conflict with the choices KEEP_ALL, which is preselected, and
     * ONLY_NO_CONFLICTS. It adds a cancel-series button to the save and cancel-episode buttons.
     */
    public class SeriesConflictResolver extends ConflictResolver {

        private PvrSeriesConflict seriesConflict;
        private MetaRadioGroupImpl<PvrSeriesConflict.Solution> radioGroup;

        public SeriesConflictResolver(PvrSeriesConflict seriesConflict)
        {
            this.seriesConflict = seriesConflict;
            radioGroup = new MetaRadioGroupImpl<PvrSeriesConflict.Solution>(null);
            radioGroup.setItemSize(MetaRadioGroup.RadioItemSize.SMALL);
            radioGroup.setIsSectionVisible(true);
            radioGroup.headerTitle = CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_SERIESCONFLICT_ACTION_RADIOGROUP_HEADER_TITLE.get();
            radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrSeriesConflict.Solution>(PvrSeriesConflict.Solution.KEEP_ALL, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_SERIESCONFLICT_SOLUTION_OPTION_A__RECORD_ALL_EPISODE_OF_NEW_SERIES_RECORDING.getFormatted(seriesConflict.getSeriesTitle())));
            radioGroup.getItems().add(new OptionGroupImpl.ItemImpl<PvrSeriesConflict.Solution>(PvrSeriesConflict.Solution.ONLY_NO_CONFLICTS, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_SERIESCONFLICT_SOLUTION_OPTION_B__RECORD_NEW_SERIES_EPISODE_WHEN_NO_CONFLICTS.getFormatted(seriesConflict.getSeriesTitle())));
            radioGroup.setSelectedKey(PvrSeriesConflict.Solution.KEEP_ALL);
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
            seriesConflict.setSolution(radioGroup.getSelectedKey());
            pvrService.resolveSeriesConflict(seriesConflict, new DefaultScheduleConflictListener());
        }

        @Override
        public List<MetaButtonImpl> getActionButtons() {
            return Arrays.asList(saveButton, cancelEpisodeButton, cancelSeriesButton);
        }
    }

    /**
     * Used when no usable conflict was received. It offers no options and no buttons, so the save
     * button is not laid out and only the error description is shown.
     */
    private static class ErrorConflictResolver extends ConflictResolver {

        private ErrorConflictResolver() {
        }

        @Override
        public String getConflictDescription() {
            return CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_ERROR_FETCHING_CONFLICT_FROM_SERVER.get();
        }

        @Override
        public MetaRadioGroupImpl getResolutionOptionsGroup() {
            return null;
        }

        @Override
        public void resolveConflict() {
            // Throws if called, because there is no conflict to send to the service.
            throw new RuntimeException("ErrorConflictResolver cannot resolve conflicts.");
        }

        @Override
        public List<MetaButtonImpl> getActionButtons() {
            return Collections.emptyList();
        }
    }

    /**
     * Contract for a resolver. It supplies the description text, an options group that may be
     * null, the resolve action, and the buttons to lay out, which may be an empty list.
     */
    private static abstract class ConflictResolver implements Serializable {

        public abstract String getConflictDescription();

        public abstract MetaRadioGroupImpl getResolutionOptionsGroup();

        public abstract void resolveConflict();

        public abstract List<MetaButtonImpl> getActionButtons();
    }

}
