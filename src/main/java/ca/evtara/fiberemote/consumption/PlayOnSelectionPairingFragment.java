/*
 * Pairing screen that, once pairing finishes without a cancel, carries out a pending playback
 * request passed in its arguments. The arguments may hold a recording id, a VOD asset, a channel
 * or an Intent. closePairing(false) runs processArguments, which acts on the first of these it
 * finds in that order. The matching dialog's doLoadingPairing builds bundles with these same keys.
 * While the fragment is started, phones are held in portrait, and onStop puts back the orientation
 * the activity requested at onCreate. The injected controllers must be present by the time pairing
 * closes, because the load methods call them.
 */
package ca.evtara.fiberemote.consumption;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.pairing.PairingFragment;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PlayOnSelectionPairingFragment extends PairingFragment {

    /**
     * The activity's requested orientation as captured in onCreate; onStop restores it so the
     * portrait lock from onStart does not outlive this screen.
     */
    private int deviceOrientationOnStart;

    @Inject
    TunedChannelController tunedChannelController;
    @Inject
    LegacyStbHelperController legacyStbHelperController;

    public static PlayOnSelectionPairingFragment newInstance() {
        return new PlayOnSelectionPairingFragment();
    }


    /**
     * The recognised keys are "recording_id", "channel", "asset" and "intent"; a bundle without
     * any of them makes a finished pairing only close.
     */
    public static PlayOnSelectionPairingFragment newInstance(Bundle arguments) {
        PlayOnSelectionPairingFragment fragment = new PlayOnSelectionPairingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getNewRelicInteractionName() {
        return PlayOnSelectionPairingFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceOrientationOnStart = getActivity().getRequestedOrientation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On tablets the activity's orientation is left untouched.
        if (!FibeLayoutUtil.isTablet(getActivity().getApplicationContext()))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(deviceOrientationOnStart);
    }

    @Subscribe
    @Override
    public void onPairingStepsCancelClickEvent(PairingStepsCancelClickEvent event) {
        super.onPairingStepsCancelClickEvent(event);
    }

    @Subscribe
    @Override
    public void onPairingStepsNextClickEvent(PairingStepsNextClickEvent event) {
        super.onPairingStepsNextClickEvent(event);
    }

    @Override
    protected void closePairing(boolean cancelled) {
        super.closePairing(cancelled);
        // A cancelled pairing closes without starting any playback.
        if (!cancelled) {
            processArguments();
        }

    }

    /**
     * Precedence is recording, then asset, then channel, then intent. For example, a bundle
     * holding both an asset and a channel tunes the asset only.
     */
    private void processArguments() {
        if (getRecordingId() != null) {
            loadRecording();
        } else if (getAsset() != null) {
            loadVodAsset();
        } else if (getChannel() != null) {
            loadChannel();
        } else if (getIntent() != null) {
            startIntent();
        }
    }

    private void startIntent() {
        startActivity(getIntent());
        // The hosting activity is finished once the intent has been handed off.
        getActivity().finish();
    }

    private void loadChannel() {
        EpgChannel channel = getChannel();
        tunedChannelController.tuneChannel(channel.getChannelNumber());
        getSectionLoader().closeOpenedCard();
        getSectionLoader().loadWatchOnTv();
    }

    private void loadVodAsset() {
        VodAsset asset = getAsset();
        legacyStbHelperController.tuneVodAsset(asset);
        getSectionLoader().closeOpenedCard();
        getSectionLoader().loadWatchOnTv(legacyStbHelperController.shouldShowRemote(asset));
    }

    private void loadRecording() {
        // No resume position is passed here, unlike the dialog's two-argument tuneRecording call.
        tunedChannelController.tuneRecording(getRecordingId());
        getSectionLoader().closeOpenedCard();
        getSectionLoader().loadWatchOnTv();
    }

    private Intent getIntent() {
        // Each getter returns null when there is no arguments bundle, so processArguments then
        // does nothing.
        return getArguments() == null ? null : (Intent) getArguments().getParcelable("intent");
    }

    private EpgChannel getChannel() {
        return getArguments() == null ? null : (EpgChannel) getArguments().getSerializable("channel");
    }

    private VodAsset getAsset() {
        return getArguments() == null ? null : (VodAsset) getArguments().getSerializable("asset");
    }

    private String getRecordingId() {
        return getArguments() == null ? null : getArguments().getString("recording_id");
    }


}
