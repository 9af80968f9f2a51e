/*
 * Keeps the inherited description fields in step with the current Playable and calls updateData
 * after each change. Once attached, each emission of playable cancels the running fetch and timer,
 * clears the fields, then fills them by runtime type. A VodAsset or RecordingAsset is copied
 * directly. An EpgChannel starts a schedule fetch from now, subscribes to the program detail of
 * the first item returned, and arms a timer for that item's end that refetches.
 * currentProgramDetailCallback decides which program-detail events may still write fields, and
 * detaching cancels both the fetch and the timer.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.card.impl.cardsection.DynamicDescriptionSection;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParametersFromProgramDetail;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScoreImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DescriptionCardSection extends DynamicDescriptionSection {

    private final ParentalControlService parentalControlService;
    private final ProgramDetailService programDetailService;
    /**
     * Source of the current playable; each emission rebuilds every field of this section.
     */
    private final SCRATCHObservable<Playable> playable;

    /**
     * The schedule fetch in flight, null when none; dropped by its own completion callback and by
     * cancelOperation. Like the two fields below it is transient, so all three are null after
     * deserialization.
     */
    private transient SCRATCHOperation operation;
    private transient SCRATCHTimer fetchNextScheduleItemTimer;
    /**
     * The only program-detail callback whose events are applied; replacing it or setting it to
     * null makes older callbacks ignore their events.
     */
    private transient ProgramDetailCallback currentProgramDetailCallback;

    /**
     * Creates a new DescriptionCardSection
     */
    public DescriptionCardSection(SCRATCHObservable<Playable> playable, ParentalControlService parentalControlService, ProgramDetailService programDetailService) {
        super(CoreLocalizedStrings.DYNAMIC_CARD_SECTION_DESCRIPTION);
        this.playable = playable;
        this.parentalControlService = parentalControlService;
        this.programDetailService = programDetailService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // Runs after the superclass attach; the subscription is handed to the given manager rather
        // than kept in a field here.
        attachPlayable(subscriptionManager);
    }

    private void attachPlayable(SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(playable.subscribe(new PlayableCallback()));
    }

    @Override
    public void doDetach() {
        super.doDetach();
        // cancelOperation also nulls currentProgramDetailCallback, so a program detail that
        // arrives after detach is ignored.
        cancelOperation();
        cancelTimers();
    }

    private void cancelOperation() {
        // Nulled before the operation is cancelled, so a program-detail callback that is still
        // subscribed fails its identity check and drops late events.
        currentProgramDetailCallback = null;
        if (operation != null) {
            operation.cleanupEventsAndCancel();
            operation = null;
        }
    }

    private void cancelTimers() {
        cancelFetchNextScheduleItemTimer();
    }

    private void cancelFetchNextScheduleItemTimer() {
        if (fetchNextScheduleItemTimer != null) {
            fetchNextScheduleItemTimer.cancel();
            fetchNextScheduleItemTimer = null;
        }
    }

    private void updateInformationCardSectionForChannel(EpgChannel channel) {
        // Clears and publishes first, so no values from the previous playable remain while the
        // schedule loads.
        clear();
        updateData();
        cancelFetchNextScheduleItemTimer();

        SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemOperation = channel.createANewFetchEpgScheduleItemOperation(dateProvider.now(), 0);
        // Subscribing before start means a result delivered during start is not missed; the legacy
        // subscription manager passed in later holds the program-detail subscription.
        fetchEpgScheduleItemOperation.didFinishEvent().subscribe(new FetchEpgScheduleItemsOperationCallback(channel, getLegacySubscriptionManager()));

        operation = fetchEpgScheduleItemOperation;
        operation.start();
    }

    private void scheduleUpdateEpgScheduleItemTimer(EpgChannel channel, EpgScheduleItem scheduleItem) {
        cancelFetchNextScheduleItemTimer();

        // Delay taken from the item's end date and now; for example, a returned value of 90,000 ms
        // fires the timer after 90 seconds.
        long msUntilNextScheduleItem = DateUtils.msBetweenDates(scheduleItem.getEndDate(), dateProvider.now());

        if (msUntilNextScheduleItem > 0) {
            fetchNextScheduleItemTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
            fetchNextScheduleItemTimer.schedule(new FetchNextScheduleItemTimerCallback(this, channel), msUntilNextScheduleItem);
        } else {
            updateInformationCardSectionForChannel(channel);
        }
    }

    private void updateInformationCardSectionForVodAsset(VodAsset vodAsset) {
        clear();
        // For VOD the episode title is hidden when the series name is blank, whatever the episode
        // title holds.
        isNewField = vodAsset.isNew();
        hideEpisodeTitleField = StringUtils.isBlank(vodAsset.getSeriesName());
        episodeTitle = vodAsset.getEpisodeTitle();
        seasonNumber = vodAsset.getSeasonNumber();
        episodeNumber = vodAsset.getEpisodeNumber();
        formattedEpisode = vodAsset.getFormattedEpisode();
        productionYear = vodAsset.getProductionYear();
        genres = vodAsset.getGenres();
        durationInSeconds = vodAsset.getDurationInSeconds();
        displayRating = vodAsset.getDisplayRating();
        rentalPeriodInMinutes = vodAsset.getRentalPeriodInMinutes();
        description = vodAsset.getDescription();
        rottenTomatoesScore = RottenTomatoesScoreImpl.getReviewSummary(vodAsset.getReviewSummary());
        cinocheScore = vodAsset.getCinocheScore();
        svodProviderId = vodAsset.getProviderId();
        svodSubProviderId = vodAsset.getSubProviderId();

        updateData();
    }

    private void updateInformationCardSectionForRecordingAsset(RecordingAsset recordingAsset) {
        clear();
        isNewField = recordingAsset.isNew();
        // Unlike VOD, the hide flag here depends on the episode title itself.
        hideEpisodeTitleField = StringUtils.isBlank(recordingAsset.getEpisodeTitle());
        episodeTitle = recordingAsset.getEpisodeTitle();
        seasonNumber = recordingAsset.getSeasonNumber();
        episodeNumber = recordingAsset.getEpisodeNumber();
        formattedEpisode = recordingAsset.getFormattedEpisode();
        // Minutes become seconds; for example 45 becomes 2700, and null stays null.
        recordingDurationInSeconds = getRecordingDurationInSeconds(recordingAsset.getRecordingDurationInMinutes());
        displayRating = recordingAsset.getDisplayRating();
        description = recordingAsset.getDescription();

        updateData();
    }

    private Integer getRecordingDurationInSeconds(Long recordingDurationInMinutes) {
        return recordingDurationInMinutes != null ? (int) TimeUnit.MINUTES.toSeconds(recordingDurationInMinutes) : null;
    }

    private void updateInformationCardSectionForUnknownPlayable() {
        clear();
        updateData();
    }

    private class FetchEpgScheduleItemsOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>> {
        private final EpgChannel channel;
        private final SCRATCHSubscriptionManager subscriptionManager;

        public FetchEpgScheduleItemsOperationCallback(EpgChannel channel, SCRATCHSubscriptionManager subscriptionManager) {
            this.channel = channel;
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<EpgScheduleItem>> eventData) {
            // The operation has finished, so the reference is dropped first; an error or
            // cancellation leaves the fields cleared earlier.
            operation = null;
            if (!eventData.hasErrors() && !eventData.isCancelled()) {
                handleValidOperationResult(eventData);
            }
        }

        private void handleValidOperationResult(SCRATCHOperationResult<List<EpgScheduleItem>> operationResult) {
            List<EpgScheduleItem> scheduleItems = operationResult.getSuccessValue();
            // An empty schedule adds no detail subscription and no timer, so the section stays
            // cleared until the playable changes.
            if (scheduleItems.size() > 0) {
                // Only the first returned item is shown and timed.
                EpgScheduleItem scheduleItem = scheduleItems.get(0);
                ProgramDetailCallback programDetailCallback = new ProgramDetailCallback(channel, scheduleItem);
                // Marked current before subscribing, so an event delivered during subscribe still
                // passes the identity check.
                currentProgramDetailCallback = programDetailCallback;
                subscriptionManager.add(programDetailService.programDetail(scheduleItem.getProgramId()).subscribe(programDetailCallback));

                // The timer refreshes this channel once this item's end is reached.
                scheduleUpdateEpgScheduleItemTimer(channel, scheduleItem);
            }
        }
    }

    private class ProgramDetailCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<ProgramDetail>> {
        private final EpgChannel channel;
        private final EpgScheduleItem scheduleItem;

        public ProgramDetailCallback(EpgChannel channel, EpgScheduleItem scheduleItem) {
            this.channel = channel;
            this.scheduleItem = scheduleItem;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ProgramDetail> programDetailStateData) {
            // Drops events from a callback replaced by a newer schedule item or nulled by
            // cancelOperation.
            if (currentProgramDetailCallback != this) {
                return;
            }
            // Pending and error states are skipped; only a settled value writes fields.
            if (!programDetailStateData.hasErrors() && !programDetailStateData.isPending()) {
                handleValidOperationResult(scheduleItem, programDetailStateData.getData());
            }
        }

        private void handleValidOperationResult(EpgScheduleItem scheduleItem, ProgramDetail programDetail) {
            // A null program detail still clears and publishes, so the fields show empty.
            clear();
            if (programDetail != null) {
                // Provider ids come from the channel, the new flag and start date from the
                // schedule item, and the remaining fields from the program detail.
                svodProviderId = channel.getProviderId();
                svodSubProviderId = channel.getSubProviderId();

                isNewField = scheduleItem.isNew();
                scheduleStartDate = scheduleItem.getStartDate();

                // The episode title is hidden when the program has no series id.
                hideEpisodeTitleField = StringUtils.isBlank(programDetail.getSeriesId());

                // The lock configuration built from this program decides whether the episode title
                // is stored in its censored form.
                if (parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersFromProgramDetail(programDetail)).isTitleCensored()) {
                    episodeTitle = ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(programDetail.getEpisodeTitle());
                } else {
                    episodeTitle = programDetail.getEpisodeTitle();
                }

                seasonNumber = programDetail.getSeasonNumber();
                episodeNumber = programDetail.getEpisodeNumber();
                formattedEpisode = programDetail.getFormattedEpisode();

                displayRating = programDetail.getDisplayRating();

                description = programDetail.getDescription();
            }

            updateData();
        }
    }

    /**
     * Static, so it reaches the section only through its own field, together with the channel to
     * refetch.
     */
    private static class FetchNextScheduleItemTimerCallback implements SCRATCHTimerCallback {

        private final DescriptionCardSection weakParent;
        private final EpgChannel channel;

        public FetchNextScheduleItemTimerCallback(DescriptionCardSection parent, EpgChannel channel) {
            this.weakParent = parent;
            this.channel = channel;
        }

        @Override
        public void onTimeCompletion() {
            DescriptionCardSection strongParent = weakParent;
            if (strongParent != null) {
                // Nulled first so the refresh's cancelFetchNextScheduleItemTimer does not cancel
                // the timer that has just fired.
                strongParent.fetchNextScheduleItemTimer = null;
                strongParent.updateInformationCardSectionForChannel(channel);
            }
        }
    }

    private class PlayableCallback implements SCRATCHObservable.Callback<Playable> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Playable currentPlayable) {
            // Work for the previous playable stops first, so its late results cannot overwrite the
            // new fields.
            cancelOperation();
            cancelTimers();

            // The checks run in this order, so a playable matching several types is handled by the
            // first match.
            if (currentPlayable instanceof EpgChannel) {
                updateInformationCardSectionForChannel((EpgChannel) currentPlayable);
            } else if (currentPlayable instanceof VodAsset) {
                updateInformationCardSectionForVodAsset((VodAsset) currentPlayable);
            } else if (currentPlayable instanceof RecordingAsset) {
                updateInformationCardSectionForRecordingAsset((RecordingAsset) currentPlayable);
            } else {
                // Any other playable, null included since instanceof is false for null, leaves
                // only cleared fields.
                updateInformationCardSectionForUnknownPlayable();
            }
        }
    }
}
