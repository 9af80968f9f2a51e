/*
 * Defines the contract for driving a watching device: playback and channel commands, tuning by
 * channel number, recording or VOD asset, and reading or refreshing its PlaybackState. Listeners
 * get PlaybackState callbacks when the program time, the playing item or the info change. Power
 * and availability are read through boolean queries, and awake changes through the stbAwake
 * observable. Tuning-service listeners can be registered through this interface as well.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.stb.state.PlaybackState;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.Date;

public interface WatchOnService extends Serializable {

    /**
     * Supplies the time that implementations use as "now", set through setCurrentTimeDelegate.
     */
    interface CurrentTimeDelegate {
        Date currentTime();
    }

    interface Listener {
        void onProgramTimeChange(PlaybackState playbackState);
        void onCurrentlyPlayingItemChanged(PlaybackState playbackState);
        void onInfoChanged(PlaybackState playbackState);

        @Deprecated
        void onAwakeStateChanged(boolean isAwake);
    }

    void setCurrentTimeDelegate(CurrentTimeDelegate currentTimeDelegate);

    void executePlayPause();
    void executePowerOn();
    void executeLastChannel();
    void executeChannelUp();
    void executeChannelDown();
    void executeRestart();
    void executeReplay();
    void executeSkipForward();
    void executeSkipBack();
    void executeSeekForward();
    void executeSeekBack();
    void executeStop();

    void tuneChannelNumber(int channelNumber);
    void tuneRecording(String recordingId);
    /**
     * The overload with positionInSeconds tunes the recording at a given offset.
     */
    void tuneRecording(String recordingId, int positionInSeconds);
    void tuneVodAsset(VodAsset vodAsset);

    /**
     * refreshState asks for a new state; getState returns the state currently held.
     */
    void refreshState();
    PlaybackState getState();

    boolean isStbOn();
    boolean isStbAvailable();
    boolean isCurrentlyPlayableOnDevice();

    SCRATCHObservable<Boolean> stbAwake();

    void registerTuningServiceListener(TuningService.Listener tuningServiceListener);
    void unregisterTuningServiceListener(TuningService.Listener tuningServiceListener);
    void registerWatchOnServiceListener(Listener listener);
    void unregisterWatchOnServiceListener(Listener listener);

}
