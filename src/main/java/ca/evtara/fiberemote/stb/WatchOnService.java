package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.vod.VodAsset;

import com.google.j2objc.annotations.ObjectiveCName;

/**
 * Interface for interacting with the watch on device (main device)
 */
public interface WatchOnService {

    /**
     * Listeners get info, time, current item and power changes. Unregister each one you register.
     */
    void registerStateChangedListener(StateChangedListener stateChangedListener);

    void unregisterStateChangedListener(StateChangedListener stateChangedListener);

    void tuneChannelNumber(int channelNumber);

    void tuneRecording(String recordingId);

    void tuneVodAsset(VodAsset selectedVodAsset, VodAssetTuningAction vodAssetTuningAction);


    void subscribeTunedChannelUpdated(TunedChannelUpdatedListener watchOnDeviceServiceTunedListener);

    void unSubscribeTunedChannelUpdated(TunedChannelUpdatedListener watchOnDeviceServiceTunedListener);

    /**
     * Returns the PlaybackState that results from applying the proposed transition.
     */
    @ObjectiveCName("preparePlaybackStateTransitionForProposedTransition:")
    PlaybackState preparePlaybackStateTransition(PlaybackState.PlaybackStateTransition proposedStateTransition);

    /**
     * Check if the stb is available
     *
     * @return true if the stb is available
     */
    boolean isStbAvailable();

    /**
     * Check if the stb is powered on
     *
     * @return true if the stb is powered on
     */
    boolean isStbOn();

    void executeChannelUp();

    void executeChannelDown();

    void executeLastChannel();

    void executePlayPause();

    void executeStop();

    void executeSkipForward();

    void executeSkipBack();

    void executeSeekForward();

    void executeSeekBack();

    void executeRestart();

    void executeReplay();

    void executePowerOn();

    /**
     * Current playback state of the watch-on device.
     */
    PlaybackState getState();

    boolean isCurrentlyPlayableOnDevice();

    /**
     * Callbacks are split so a listener can react only to the changes it cares about.
     */
    public interface StateChangedListener {

        void onInfoChanged(PlaybackState playbackState);

        void onProgramTimeChange(PlaybackState playbackState);

        void onCurrentlyPlayingItemChanged(PlaybackState playbackState);

        /**
         * stbIsOn is the new power state of the STB.
         */
        void onAwakeStateChanged(boolean stbIsOn);
    }
}
