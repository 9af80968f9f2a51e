/*
 * "Play on" dialog that lets the user send a recording, a channel, a VOD asset or a supplied
 * Intent either to the handheld or to a TV receiver. The base class sets the title, builds the
 * receiver list and logs analytics on each choice. It routes a HANDHELD choice to
 * doStartPlayOnDevice, any other type to doStartPlayOnTv, and "new pairing" to doLoadingPairing.
 * Each nested subclass keeps its content in the arguments bundle under its own keys. On pairing it
 * repacks that content under the keys PlayOnSelectionPairingFragment reads. The controllers are
 * attached in onViewCreated and detached in onDestroyView, so the play methods rely on a live
 * view.
 */
package ca.evtara.fiberemote.consumption;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;
import ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment;
import ca.evtara.fiberemote.main.SectionLoader;

import com.crashlytics.android.Crashlytics;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.Set;

import javax.inject.Inject;

public abstract class PlayOnWatchableDeviceSelectionDialogFragment extends WatchableDeviceSelectionDialogFragment {

    /**
     * Each public factory hides no device types, passing WatchableDeviceType.none(), and lets the
     * caller choose only the disabled types.
     */
    public static PlayOnWatchableDeviceSelectionDialogFragment newInstance(Set<WatchableDeviceType> disabledTypes, String recordingId, int positionInSeconds) {
        return PlayRecordingOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.none(), disabledTypes, recordingId, positionInSeconds);
    }

    public static PlayOnWatchableDeviceSelectionDialogFragment newInstance(Set<WatchableDeviceType> disabledTypes, VodAsset asset, SCRATCHObservable<PlaybackSessionInfo> playbackSessionInfoAvailable, ConsumptionAction action) {
        // The observable is kept only if it is a SCRATCHObservableImpl, because that is the type
        // the asset factory stores in the bundle. Any other implementation becomes null, and
        // getPlaybackSessionInfo then yields no session info.
        return PlayAssetOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.none(), disabledTypes, asset, playbackSessionInfoAvailable instanceof SCRATCHObservableImpl ? (SCRATCHObservableImpl) playbackSessionInfoAvailable : null, action);
    }

    public static PlayOnWatchableDeviceSelectionDialogFragment newInstance(Set<WatchableDeviceType> disabledTypes, EpgChannel epgChannel) {
        return PlayChannelOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.none(), disabledTypes, epgChannel);
    }

    @Inject
    RightsService rightsService;
    @Inject
    TunedChannelController tunedChannelController;
    @Inject
    LegacyStbHelperController legacyStbHelperController;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached after the view exists; onDestroyView detaches in reverse order before calling
        // super.
        legacyStbHelperController.attach();
        tunedChannelController.attach();
    }

    @Override
    public void onDestroyView() {
        tunedChannelController.detach();
        legacyStbHelperController.detach();
        super.onDestroyView();
    }

    @Override
    public String getNewRelicInteractionName() {
        return PlayOnWatchableDeviceSelectionDialogFragment.class.getSimpleName();
    }

    @Override
    protected String getTitle() {
        return CoreLocalizedStrings.APP_WATCH_ON_PLAY_ON.get();
    }

    @Override
    protected String getSummary() {
        // An empty summary, so the dialog shows only the title.
        return "";
    }

    @Override
    protected Fragment getReceiversFragment() {
        WatchableDeviceSelectionFragment fragment = WatchableDeviceSelectionFragment.newInstance(getHiddenTypesArg(), getDisabledTypesArg(), true);
        // This dialog is the listener, so a pick in the list comes back through
        // onReceiverSelected.
        fragment.setOnReceiverSelectedListener(this);
        return fragment;
    }

    @Override
    public void onReceiverSelected(WatchableDeviceInfo watchableDeviceInfo) {
        super.onReceiverSelected(watchableDeviceInfo);
        // Any type other than HANDHELD is treated as a TV receiver.
        if (watchableDeviceInfo.getType() == WatchableDeviceType.HANDHELD) {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.SWITCH_TO_DEVICE);
            doStartPlayOnDevice();
        } else {
            FonseAnalyticsLog.event(FonseAnalyticsEventName.SWITCH_TO_STB);
            doStartPlayOnTv();
        }
    }

    @Override
    public void onNewPairingSelected() {
        // The dialog is dismissed before the subclass opens pairing with its pending content.
        dismiss();
        doLoadingPairing();
    }

    protected abstract void doStartPlayOnDevice();
    protected abstract void doStartPlayOnTv();
    protected abstract void doLoadingPairing();

    /**
     * Recording variant: plays only on TV, and the device path merely logs an error.
     */
    public static class PlayRecordingOnWatchableDeviceSelectionDialogFragment extends PlayOnWatchableDeviceSelectionDialogFragment {
        public static PlayOnWatchableDeviceSelectionDialogFragment newInstance(Set<WatchableDeviceType> hiddenTypes, Set<WatchableDeviceType> disabledTypes, String recordingId, int positionInSeconds) {
            PlayOnWatchableDeviceSelectionDialogFragment fragment = new PlayRecordingOnWatchableDeviceSelectionDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("typeFilter", (java.io.Serializable) hiddenTypes);
            arguments.putSerializable("typeFilterDisabled", (java.io.Serializable) disabledTypes);
            // The recording id and start position live under "recordingToTune" and
            // "positionInSeconds".
            arguments.putString("recordingToTune", recordingId);
            arguments.putInt("positionInSeconds", positionInSeconds);
            fragment.setArguments(arguments);
            return fragment;
        }

        private String getRecordingId() {
            return getArguments().getString("recordingToTune");
        }

        private int getPositionInSeconds() {
            return getArguments().getInt("positionInSeconds");
        }

        @Override
        protected void doStartPlayOnDevice() {
            Crashlytics.log(Log.ERROR, PlayOnWatchableDeviceSelectionDialogFragment.class.getName(), "Try to play a recording on device, should not be here");
        }

        @Override
        protected void doStartPlayOnTv() {
            // Tunes the recording at the stored position, then closes the open card and shows the
            // watch-on-TV section.
            tunedChannelController.tuneRecording(getRecordingId(), getPositionInSeconds());
            getSectionLoader().closeOpenedCard();
            getSectionLoader().loadWatchOnTv();
        }

        @Override
        protected void doLoadingPairing() {
            Bundle bundle = new Bundle();
            // Only the id is passed under "recording_id", the key PlayOnSelectionPairingFragment
            // reads; the position is not carried over.
            bundle.putString("recording_id", getRecordingId());
            getSectionLoader().loadPairing(bundle);
        }
    }

    /**
     * Channel variant: the channel is stored as a Serializable under "channelToTune".
     */
    public static class PlayChannelOnWatchableDeviceSelectionDialogFragment extends PlayOnWatchableDeviceSelectionDialogFragment {

        public static PlayOnWatchableDeviceSelectionDialogFragment newInstance(Set<WatchableDeviceType> hiddenTypes, Set<WatchableDeviceType> disabledTypes, EpgChannel epgChannel) {
            PlayOnWatchableDeviceSelectionDialogFragment fragment = new PlayChannelOnWatchableDeviceSelectionDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("typeFilter", (java.io.Serializable) hiddenTypes);
            arguments.putSerializable("typeFilterDisabled", (java.io.Serializable) disabledTypes);
            arguments.putSerializable("channelToTune", epgChannel);
            fragment.setArguments(arguments);
            return fragment;
        }

        private EpgChannel getChannel() {
            return (EpgChannel) getArguments().getSerializable("channelToTune");
        }

        @Override
        protected void doStartPlayOnDevice() {
            EpgChannel channel = getChannel();
            // Plays on the device only when the rights service reports the channel as currently
            // playable; otherwise it only logs.
            if (rightsService.isCurrentlyPlayableOnDevice(channel)) {
                getSectionLoader().closeWatchOnTv();
                getSectionLoader().loadWatchOnDevice(channel, ConsumptionAction.START);
            } else {
                Crashlytics.log(Log.ERROR, PlayOnWatchableDeviceSelectionDialogFragment.class.getName(), "Try to play a non playable channel on device, should not be here");
            }
        }

        @Override
        protected void doStartPlayOnTv() {
            EpgChannel channel = getChannel();
            // With no channel in the arguments, the watch-on-TV section still opens, just without
            // tuning.
            if (channel != null) {
                tunedChannelController.tuneChannel(channel.getChannelNumber());
                getSectionLoader().closeOpenedCard();
                getSectionLoader().loadWatchOnTv();
            } else {
                getSectionLoader().closeOpenedCard();
                getSectionLoader().loadWatchOnTv();
            }
        }

        @Override
        protected void doLoadingPairing() {
            Bundle bundle = new Bundle();
            // The channel is repacked under "channel" for the pairing fragment; it may be null,
            // which that fragment skips.
            bundle.putSerializable("channel", getChannel());
            getSectionLoader().loadPairing(bundle);
        }
    }

    /**
     * VOD asset variant: it can save a playback bookmark before tuning on TV, and it plays on the
     * device only for SVOD.
     */
    public static class PlayAssetOnWatchableDeviceSelectionDialogFragment extends PlayOnWatchableDeviceSelectionDialogFragment {

        public static PlayOnWatchableDeviceSelectionDialogFragment newInstance(Set<WatchableDeviceType> hiddenTypes, Set<WatchableDeviceType> disabledTypes, VodAsset asset, SCRATCHObservableImpl<PlaybackSessionInfo> playbackSessionInfo, ConsumptionAction action) {
            PlayOnWatchableDeviceSelectionDialogFragment fragment = new PlayAssetOnWatchableDeviceSelectionDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("typeFilter", (java.io.Serializable) hiddenTypes);
            arguments.putSerializable("typeFilterDisabled", (java.io.Serializable) disabledTypes);
            arguments.putSerializable("assetToTune", asset);
            // The observable itself is stored as a Serializable; its value is only read when
            // playback is moved to TV.
            arguments.putSerializable("playbackSessionInfo", playbackSessionInfo);
            arguments.putSerializable("actionOnTune", action);
            fragment.setArguments(arguments);
            return fragment;
        }

        private VodAsset getAsset() {
            return (VodAsset) getArguments().getSerializable("assetToTune");
        }

        private PlaybackSessionInfo getPlaybackSessionInfo() {
            SCRATCHObservable<PlaybackSessionInfo> playbackSessionInfoAvailable = (SCRATCHObservable<PlaybackSessionInfo>) getArguments().getSerializable("playbackSessionInfo");
            // Takes whatever value the observable holds at that moment, or null when the
            // observable is absent.
            return playbackSessionInfoAvailable != null ? SCRATCHObservableUtil.captureInnerValueOrNull(playbackSessionInfoAvailable) : null;
        }

        private ConsumptionAction getAction() {
            return (ConsumptionAction) getArguments().getSerializable("actionOnTune");
        }

        @Override
        protected void doStartPlayOnTv() {
            final VodAsset vodAsset = getAsset();
            final SectionLoader sectionLoader = getSectionLoader();
            // When a bookmark has to be saved first, tune only once the save has finished
            final SetVodBookmarkOperation setVodBookmarkOperation = legacyStbHelperController.tryCreateANewSaveBookmarkOperation(vodAsset, getPlaybackSessionInfo());
            if (setVodBookmarkOperation != null) {
                // The callback is subscribed before start so the finish event cannot be missed. It
                // runs on the UI dispatch queue and tunes whatever the Result is.
                setVodBookmarkOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SetVodBookmarkOperation.Result>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SetVodBookmarkOperation.Result eventData) {
                        executePlayOnTv(vodAsset, sectionLoader);
                    }
                }, UiThreadDispatchQueue.getSharedInstance());
                setVodBookmarkOperation.start();
            } else {
                executePlayOnTv(vodAsset, sectionLoader);
            }
        }

        /**
         * Shared by both paths of doStartPlayOnTv: it tunes the asset, closes the open card and
         * shows watch-on-TV, with the remote shown or hidden as shouldShowRemote decides.
         */
        private void executePlayOnTv(VodAsset vodAsset, SectionLoader sectionLoader) {
            legacyStbHelperController.tuneVodAsset(vodAsset);
            sectionLoader.closeOpenedCard();
            sectionLoader.loadWatchOnTv(legacyStbHelperController.shouldShowRemote(vodAsset));
        }

        @Override
        protected void doStartPlayOnDevice() {
            VodAsset asset = getAsset();
            // Only SVOD assets start on the device, using the stored action; any other product
            // type only logs.
            if (asset.getProductType() == ProductType.SVOD) {
                ConsumptionAction action = getAction();
                getSectionLoader().loadWatchOnDevice(asset, action);
            } else {
                Crashlytics.log(Log.ERROR, PlayOnWatchableDeviceSelectionDialogFragment.class.getName(), "Try to play a TVOD asset on device, should not be here");
            }

        }

        @Override
        public void onWillSelectReceiver() {
            VodAsset asset = getAsset();
            // Only an SVOD asset with the RESUME action calls executeStopOnStb; every other
            // combination does nothing here.
            if (asset.getProductType() == ProductType.SVOD) {
                ConsumptionAction action = getAction();
                if (action == ConsumptionAction.RESUME) {
                    legacyStbHelperController.executeStopOnStb();
                }
            }
        }

        @Override
        protected void doLoadingPairing() {
            Bundle bundle = new Bundle();
            // The asset is repacked under "asset", the key PlayOnSelectionPairingFragment reads.
            bundle.putSerializable("asset", getAsset());
            getSectionLoader().loadPairing(bundle);
        }
    }

    /**
     * Intent variant with no factory: its arguments must already hold a Parcelable Intent under
     * "channelToTune", the same key the channel variant uses for a Serializable channel.
     */
    public static class PlayWithIntentOnWatchableDeviceSelectionDialogFragment extends PlayOnWatchableDeviceSelectionDialogFragment {

        private Intent getSelectionDoneIntent() {
            return (Intent) getArguments().getParcelable("channelToTune");
        }

        @Override
        protected void doStartPlayOnDevice() {
            Crashlytics.log(Log.ERROR, PlayOnWatchableDeviceSelectionDialogFragment.class.getName(), "Should only be called from consumptions, so we should not be here");
        }

        @Override
        protected void doStartPlayOnTv() {
            // As in the pairing fragment's startIntent, the intent is launched and the hosting
            // activity finished.
            startActivity(getSelectionDoneIntent());
            getActivity().finish();
        }

        @Override
        protected void doLoadingPairing() {
            Bundle bundle = new Bundle();
            // The intent is repacked under "intent" so that pairing can launch it once it
            // finishes.
            bundle.putParcelable("intent", getSelectionDoneIntent());
            getSectionLoader().loadPairing(bundle);
        }
    }
}
