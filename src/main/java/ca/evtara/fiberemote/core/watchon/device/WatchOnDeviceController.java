/*
 * Extends the watch-on controller with the device-side playback contract. The player reports
 * lifecycle events to it (started, end reached, stopped on error, play, pause), and callers use it
 * to start, stop, restart and seek playables. One group of methods serves remote control: stop and
 * resume events, channel up, down and last, closed captions, the current channel or VOD asset, and
 * user interaction. Session state is published as observables: session info, configuration bundle,
 * session type, player config, UI controls configuration, EAS alerts to display, recordability and
 * recording state. It also hands out the audio track selector, the playback events reporter and
 * the interactive notification dispatcher.
 */
package ca.evtara.fiberemote.core.watchon.device;

import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.analytics.PlaybackEventsReporter;
import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfigurationBundle;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchon.WatchOnController;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public interface WatchOnDeviceController extends WatchOnController {

    /**
     * Kinds of background work on the playback session and bookmark. The nested listener is told
     * when each one starts and stops.
     */
    enum BackgroundTask {
        CREATE_SESSION,
        UPDATE_SESSION,
        UPDATE_BOOKMARK,
        DELETE_SESSION;
        
        public interface Listener {
            void onTaskStarted(BackgroundTask task);
            void onTaskStopped(BackgroundTask task);
        }
    }

    /**
     * Supplies the source of duration, position and bitrate readings. PlaybackInfoProviderImpl is
     * one implementation, and its setters feed the observables.
     */
    void setPlaybackInfoProvider(PlaybackInfoProvider playbackInfoProvider);

    void playableStarted();

    void playableEndReached();

    /**
     * Takes the same error kind, code and message as
     * PlaybackErrorHandler.processError(PlayableStoppedError, int, String).
     */
    void playableStoppedDueToError(PlaybackErrorHandler.PlayableStoppedError error, int errorCode, String message);

    void onPlay();

    void onPause();

    int seekAndGetAbsoluteStreamPosition(int seekPositionInSeconds);

    void restartPlayable();

    void restartPlayableAtTheBeginning();

    void startPlayable(final Playable playable);

    void stopPlayable();

    ///////////////////////////////////////////////
    // API for remote control
    ///////////////////////////////////////////////
    SCRATCHObservable<SCRATCHNoContent> stopPlaybackEvent();

    SCRATCHObservable<SCRATCHNoContent> resumePlayback();

    void channelUp();

    void channelDown();

    void lastChannel();

    void setClosedCaptionEnabled(boolean isClosedCaptionEnabled);

    boolean isClosedCaptionEnabled();

    EpgChannel getEpgChannelForWatchOnTv();

    VodAsset getVodAssetForWatchOnTv();

    void userInteraction();

    ///////////////////////////////////////////////

    AudioTrackSelector getAudioTrackSelector();

    SCRATCHObservable<PlaybackSessionInfo> playbackSessionInfo();

    ///////////////////////////////////////////////

    SCRATCHObservable<SCRATCHNoContent> closePlayer();

    SCRATCHObservable<SCRATCHNoContent> prepareForNextPlayback();

    ///////////////////////////////////////////////
    // PlaybackSessionPlayerConfig
    ///////////////////////////////////////////////

    SCRATCHObservable<PlaybackSessionConfigurationBundle> playbackSessionConfigurationBundle();

    SCRATCHObservable<PlaybackSessionType> playbackSessionType();

    SCRATCHObservable<PlaybackSessionPlayerConfig> playbackSessionPlayerConfig();

    SCRATCHObservable<PlaybackUIControlsConfiguration> playbackUIControlsConfiguration();

    SCRATCHObservable<EASAlertInfo> easAlertToDisplay();

    SCRATCHObservable<Boolean> isRecordable();

    SCRATCHObservable<RecordingState> recordingState();

    BaseRecordingCard createRecordingOrRecordingConflictCard();

    PlaybackEventsReporter getPlaybackEventsReporter();

    PlayerInteractiveNotificationDispatcher getPlayerInteractiveNotificationDispatcher();
}
