/*
 * Adds reactive card state to a program cell. Program detail and EPG channel arrive as state
 * observables, and attaching the cell turns them into artwork, channel logo and secondary marker
 * observables. On doAttach, the program detail and the channel's playability are combined to build
 * the card artwork manager. Each channel update also rebuilds the logo manager and starts a PVR
 * recording-state lookup that drives the secondary marker. The two input observables are
 * transient; they start pending both on construction and after deserialization. All subscriptions
 * go into the manager passed to doAttach, which is also kept so that later recording-state lookups
 * belong to the same attachment.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.impl.ArtworksNotLoadedYetCardManager;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.card.impl.MapCardArtworkManagerToArtworkInfo;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.EpgScheduleItemRecordingState;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.RecordingCell;
import ca.evtara.fiberemote.core.ui.dynamic.SecondaryCellMarker;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class BaseRecordingCell extends BaseProgramCell implements RecordingCell {

    /**
     * Observable events are not serialized; they are recreated after deserialization.
     */
    protected transient SCRATCHObservableStateImpl<ProgramDetail> onProgramDetailUpdated;
    /**
     * Like onProgramDetailUpdated, this starts pending and holds the latest channel state that the
     * card observables below are derived from.
     */
    protected transient SCRATCHObservableStateImpl<EpgChannel> onEpgChannelUpdated;

    protected final SCRATCHObservableImpl<Boolean> progressDisplayed = new SCRATCHObservableImpl<>(true, false);
    protected final SCRATCHObservableImpl<Double> progress = new SCRATCHObservableImpl<>(true, 0.0d);
    protected final SCRATCHObservableImpl<CardLogoInfoManager> channelLogoManager = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<SecondaryCellMarker> secondaryCellMarker = new SCRATCHObservableImpl<>(true, SecondaryCellMarker.NONE);
    private final SCRATCHObservableImpl<CardArtworkManager> cardArtworkManager = new SCRATCHObservableImpl<>(true);
    /**
     * Replaced on every attach; the secondary marker callback adds each new recording-state
     * subscription here, so those subscriptions share the attachment's lifetime.
     */
    private transient SCRATCHSubscriptionManager attachedSubscriptionManager;
    protected final ArtworkService artworkService;

    protected BaseRecordingCell(PvrService pvrService, DateProvider dateProvider, ArtworkService artworkService) {
        super(pvrService, dateProvider);
        this.artworkService = artworkService;
        // Called here as well as in readObject, because default deserialization leaves transient
        // fields null.
        initializeTransient();
    }

    /**
     * Java serialization hook: restores the non-transient fields, then rebuilds the observables so
     * a deserialized cell behaves like a new one.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        inputStream.defaultReadObject();
        initializeTransient();
    }

    private void initializeTransient() {
        onProgramDetailUpdated = new SCRATCHObservableStateImpl<>();
        // Both inputs start pending. Until real states arrive, the artwork callback takes its
        // not-loaded branch and the playability mapping yields pending.
        onProgramDetailUpdated.notifyPending();
        onEpgChannelUpdated = new SCRATCHObservableStateImpl<>();
        onEpgChannelUpdated.notifyPending();
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // Stored before the subscriptions below are made, because the secondary marker callback
        // adds to this manager whenever it handles a channel update.
        attachedSubscriptionManager = subscriptionManager;

        SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

        SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ProgramDetail>> programDetailKey = builder.addObservable(onProgramDetailUpdated);
        // The playability input is derived from the same channel observable that also feeds the
        // logo and marker callbacks.
        SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<Boolean>> isPlayableKey = builder.addObservable(epgChannelObservableToIsPlayableObservable());

        // The combined observable delivers an array holding the latest value of each input, and
        // the two keys pick their entries from it.
        subscriptionManager.add(builder.build().subscribe(new CardArtworkManagerCallback(programDetailKey, isPlayableKey, this.cardArtworkManager)));

        // Two separate subscriptions to the channel observable: this one drives the secondary
        // marker and the next one drives the logo manager.
        subscriptionManager.add(onEpgChannelUpdated.subscribe(new EpgChannelUpdateCallbackForSecondaryMarker(pvrService, secondaryCellMarker, dateProvider)));
        subscriptionManager.add(onEpgChannelUpdated.subscribe(new EpgChannelUpdateCallbackForChannelLogoManager(channelLogoManager)));
    }

    /**
     * Create the cell card artwork manager from the specified values.
     * @return an instance of CardArtworkManager
     */
    protected CardArtworkManager createCardArtworkManager(ShowType showType, List<Artwork> artworkList, Boolean isPlayable) {
        // Overridable hook. The default always asks for 4:3 artwork, and the artwork callback
        // calls it through the enclosing cell, so subclass overrides take effect.
        return AssetCardArtworkManagerFactory.createAssetCardManagerForCell(ArtworkRatio.RATIO_4x3, showType, artworkList, isPlayable);
    }

    /**
     * Maps the EPG channel state to whether the program can be played; a missing channel counts as not playable.
     * @return The observable telling if the program referenced by the card is playable.
     */
    protected SCRATCHObservable<SCRATCHObservableStateData<Boolean>> epgChannelObservableToIsPlayableObservable() {
        // Maps each channel state case by case: pending stays pending, errors are forwarded with
        // null data, and success becomes success holding the channel's playability. For example, a
        // success whose channel is not playable maps to success(false).
        return onEpgChannelUpdated.map(new SCRATCHFunction<SCRATCHObservableStateData<EpgChannel>, SCRATCHObservableStateData<Boolean>>() {
            @Override
            public SCRATCHObservableStateData<Boolean> apply(SCRATCHObservableStateData<EpgChannel> channelStateData) {
                SCRATCHObservableStateData<Boolean> data;

                if (channelStateData.isPending()) {
                    data = SCRATCHObservableStateData.createPending();
                } else if (channelStateData.hasErrors()) {
                    data = SCRATCHObservableStateData.createWithErrors(channelStateData.getErrors(), null);
                } else {
                    // A success state with no channel maps to success(false) rather than to an
                    // error, so the artwork is still built, as not playable.
                    boolean isChannelStillAvailableToTvAccount = channelStateData.getData() != null;
                    data = isChannelStillAvailableToTvAccount
                            ? SCRATCHObservableStateData.createSuccess(channelStateData.getData().isPlayable())
                            : SCRATCHObservableStateData.createSuccess(false);
                }

                return data;
            }
        });
    }

    protected boolean isProgramDetailAvailable() {
        return getProgramDetail() != null;
    }

    protected final ProgramDetail getProgramDetail() {
        // Reads the data of the last published program detail state; isProgramDetailAvailable
        // treats a null here as not available.
        return onProgramDetailUpdated.getLastResult().getData();
    }

    protected final EpgChannel getEpgChannel() {
        return SCRATCHObservableUtil.captureInnerValueOrNull(onEpgChannelUpdated).getData();
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(final int widthPixels, final int heightPixels) {
        // Each call builds a new mapped observable that asks every emitted logo manager for a logo
        // at the requested pixel size.
        return this.channelLogoManager.map(new SCRATCHFunction<CardLogoInfoManager, LogoInfo>() {
            @Override
            public LogoInfo apply(CardLogoInfoManager cardLogoInfoManager) {
                return cardLogoInfoManager.getLogoInfo(widthPixels, heightPixels);
            }
        });
    }

    @Override
    public SCRATCHObservable<ArtworkInfo> artworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios) {
        // Like channelLogoInfo, a new mapped observable per call; size and fallback-ratio choice
        // are fixed when it is created.
        return this.cardArtworkManager.map(new MapCardArtworkManagerToArtworkInfo(widthPixels, heightPixels, allowFallbackRatios));
    }

    private static class EpgChannelUpdateCallbackForChannelLogoManager implements SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgChannel>> {
        private final SCRATCHObservableImpl<CardLogoInfoManager> channelLogoManager;

        EpgChannelUpdateCallbackForChannelLogoManager(SCRATCHObservableImpl<CardLogoInfoManager> channelLogoManager) {
            this.channelLogoManager = channelLogoManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgChannel> chanelStateData) {
            // A null, pending or failed channel state replaces the logo with a no-logo manager, so
            // the previous channel's logo does not stay shown.
            if (chanelStateData != null && chanelStateData.isSuccess()) {
                this.channelLogoManager.notifyEventIfChanged(CardLogoInfoManagerImpl.createFromEpgChannel(chanelStateData.getData()));
            } else {
                this.channelLogoManager.notifyEventIfChanged(CardLogoInfoManagerImpl.createNoLogo());
            }
        }
    }

    /**
     * Non-static, so it can call createCardArtworkManager on the enclosing cell; it writes results
     * into the artwork observable it was given.
     */
    private class CardArtworkManagerCallback implements SCRATCHObservable.Callback<Object[]> {

        private final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ProgramDetail>> programDetailKey;
        private final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<Boolean>> isPlayableKey;
        private final SCRATCHObservableImpl<CardArtworkManager> cardArtworkManager;

        CardArtworkManagerCallback(SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ProgramDetail>> programDetailKey, SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<Boolean>> isPlayableKey, SCRATCHObservableImpl<CardArtworkManager> cardArtworkManager) {
            this.programDetailKey = programDetailKey;
            this.isPlayableKey = isPlayableKey;
            this.cardArtworkManager = cardArtworkManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData) {
            BaseRecordingCell strongThis = BaseRecordingCell.this;
            if (strongThis != null) {
                SCRATCHObservableStateData<ProgramDetail> programDetail = programDetailKey.getFromArray(eventData);
                SCRATCHObservableStateData<Boolean> isPlayable = isPlayableKey.getFromArray(eventData);

                // Both inputs must be successful before real artwork is built. For example, if
                // program detail has loaded but the channel is still pending, a not-loaded manager
                // is emitted instead.
                if (programDetail.isSuccess() && isPlayable.isSuccess()) {
                    ShowType showType = ShowType.TV_SHOW;
                    List<Artwork> artworkList = Collections.emptyList();

                    if (programDetail.isSuccess()) {
                        showType = programDetail.getData().getShowType();
                        artworkList = programDetail.getData().getArtworks();
                    }

                    // The show type and artwork list come from the program detail, and playability
                    // comes from the mapped channel state.
                    cardArtworkManager.notifyEventIfChanged(strongThis.createCardArtworkManager(showType, artworkList, isPlayable.getData()));
                } else {
                    cardArtworkManager.notifyEventIfChanged(new ArtworksNotLoadedYetCardManager(true));
                }
            }
        }
    }

    /**
     * Inner class that keeps the token of the one recording-state lookup in progress for the
     * current channel. A new instance is created on each attach.
     */
    private class EpgChannelUpdateCallbackForSecondaryMarker implements SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgChannel>> {
        private final PvrService pvrService;
        private final SCRATCHObservableImpl<SecondaryCellMarker> secondaryCellMarker;
        private final DateProvider dateProvider;
        private SCRATCHObservable.Token recordingStateToken;

        EpgChannelUpdateCallbackForSecondaryMarker(PvrService pvrService, SCRATCHObservableImpl<SecondaryCellMarker> secondaryCellMarker, DateProvider dateProvider) {
            this.pvrService = pvrService;
            this.secondaryCellMarker = secondaryCellMarker;
            this.dateProvider = dateProvider;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgChannel> channelStateData) {
            BaseRecordingCell strongThis = BaseRecordingCell.this;
            if (strongThis != null) {
                // Any previous recording-state lookup is replaced by this update.
                if (recordingStateToken != null) {
                    // Cancelling stops a lookup made for an older channel state from overwriting
                    // the marker produced for this update.
                    recordingStateToken.cancel();
                    recordingStateToken = null;
                }
                // A null state, a success with no channel, or a state that is not a success clears
                // the marker to NONE and starts no lookup.
                if (channelStateData == null || channelStateData.getData() == null || !channelStateData.isSuccess()) {
                    secondaryCellMarker.notifyEventIfChanged(SecondaryCellMarker.NONE);
                } else {
                    // The lookup is keyed by the id of the channel just received together with
                    // this cell's start date, program id and series id.
                    recordingStateToken = pvrService.epgScheduleItemRecordingState(channelStateData.getData().getId(), strongThis.getStartDate(), strongThis.getProgramId(), strongThis.getPvrSeriesId())
                            .subscribe(new SecondaryCellMarkerCallback(secondaryCellMarker, dateProvider));
                    // Added to the manager from doAttach so the lookup belongs to the current
                    // attachment, and is also replaced on the next channel update.
                    strongThis.attachedSubscriptionManager.add(recordingStateToken);
                }
            }
        }
    }

    /**
     * Turns each recording-state result into a secondary marker, reading the clock at the moment
     * of each event.
     */
    private static class SecondaryCellMarkerCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<EpgScheduleItemRecordingState>> {
        private final SCRATCHObservableImpl<SecondaryCellMarker> secondaryCellMarker;
        private final DateProvider dateProvider;

        SecondaryCellMarkerCallback(SCRATCHObservableImpl<SecondaryCellMarker> secondaryCellMarker, DateProvider dateProvider) {
            this.secondaryCellMarker = secondaryCellMarker;
            this.dateProvider = dateProvider;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<EpgScheduleItemRecordingState> epgScheduleItemRecordingState) {
            secondaryCellMarker.notifyEventIfChanged(getSecondaryCellMarker(epgScheduleItemRecordingState));
        }

        private SecondaryCellMarker getSecondaryCellMarker(SCRATCHObservableStateData<EpgScheduleItemRecordingState> epgScheduleItemRecordingState) {
            SecondaryCellMarker marker;
            // Any result that is not a success gives NONE.
            if (!epgScheduleItemRecordingState.isSuccess()) {
                marker = SecondaryCellMarker.NONE;
            } else {
                BaseSinglePvrItem pvrItem = epgScheduleItemRecordingState.getData().getPvrItem();
                // A marker is shown only when there is a PVR item and it is recording locally at
                // the current time; otherwise the states are ignored.
                if (pvrItem == null || !pvrItem.isLocallyRecording(dateProvider.now())) {
                    marker = SecondaryCellMarker.NONE;
                } else {
                    Set<RecordingState> states = epgScheduleItemRecordingState.getData().getStates();
                    // Priority order is conflict, then series, then recorded or episode. For
                    // example, states {RECORDING_SERIES, RECORDED} give RECORDING_SERIES, and any
                    // set containing RECORDING_CONFLICT gives RECORDING_CONFLICT.
                    if (states.contains(RecordingState.RECORDING_CONFLICT)) {
                        marker = SecondaryCellMarker.RECORDING_CONFLICT;
                    } else if (states.contains(RecordingState.RECORDING_SERIES)) {
                        marker = SecondaryCellMarker.RECORDING_SERIES;
                    } else if (states.contains(RecordingState.RECORDED) || states.contains(RecordingState.RECORDING_EPISODE)) {
                        marker = SecondaryCellMarker.RECORDING;
                    } else {
                        marker = SecondaryCellMarker.NONE;
                    }
                }
            }
            return marker;
        }
    }
}
