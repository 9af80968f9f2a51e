/*
 * Defines the API a playback screen uses to drive a session: start, stop and restart content,
 * change channel, unlock parental control, update bookmarks and toggle captions and mobile
 * playback. Results come back asynchronously through the registered
 * PlaybackSessionControllerListener instead of return values, as the startPlayable comment notes.
 * PlaybackInfoProvider runs the other way, letting the controller ask the player side for values.
 * BackgroundTaskListener names START and STOP as the tasks it reports.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockMethod;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfiguration;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.playback.service.error.CreateUpdatePlaybackSessionError;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackAction;

import com.google.j2objc.annotations.ObjectiveCName;

public interface PlaybackSessionController extends BaseController {

    /**
     * Receives the controller's output: new session and UI-control configurations, session info
     * updates, errors, and a signal before the next playback.
     */
    static interface PlaybackSessionControllerListener {
        @ObjectiveCName("onNewPlaybackSessionConfiguration:")
        void onNewPlaybackSessionConfiguration(PlaybackSessionConfiguration configuration);
        @ObjectiveCName("onNewPlaybackUIControlsConfiguration:")
        void onNewPlaybackUIControlsConfiguration(PlaybackUIControlsConfiguration configuration);
        @ObjectiveCName("onPlaybackSessionInfoChanged:")
        void onPlaybackSessionInfoChanged(PlaybackSessionInfo playbackSessionInfo);
        @ObjectiveCName("onPlaybackSessionError:")
        void onPlaybackSessionError(CreateUpdatePlaybackSessionError error);
        void prepareForNextPlayback();
    }

    /**
     * Registers the provider the controller asks for bookmark and bitrate values.
     */
    @ObjectiveCName("setPlaybackInfoProvider:")
    void setPlaybackInfoProvider(PlaybackInfoProvider providerReference);

    /**
     * Both methods answer with plain ints; this interface does not fix their units.
     */
    static interface PlaybackInfoProvider {
        int onBookmarkRequested();
        int onBitrateRequested();
    }

    /**
     * The listener registered here receives the configuration that startPlayable produces.
     */
    @ObjectiveCName("setPlaybackSessionControllerListener:")
    void setPlaybackSessionControllerListener(PlaybackSessionControllerListener controllerListener);

    void stopPlayable();

    void playableStarted();

    void unlockParentalControl();

    void unlockSession();

    @ObjectiveCName("cardRoute")
    String getCardRoute();

    void channelDown();

    void channelUp();

    void restartPlayable();

    void lastChannel();

    @ObjectiveCName("updateBookmarkWithPlaybackAction:")
    void updateBookmark(PlaybackAction playbackAction);

    /**
     * Starts the playback, the configuration is returned through the listener
     *
     * @param playable the content to play
     */
    @ObjectiveCName("startPlayable:")
    void startPlayable(Playable playable);

    @ObjectiveCName("epgChannelForWatchOnTv")
    EpgChannel getEpgChannelForWatchOnTv();

    @ObjectiveCName("epgScheduleItemForWatchOnTv")
    EpgScheduleItem getEpgScheduleItemForWatchOnTv();

    @ObjectiveCName("parentalControlUnlockMethod")
    ParentalControlUnlockMethod getParentalControlUnlockMethod();

    /**
     * @return true if closed captions are enabled, false otherwise
     */
    boolean isClosedCaptionEnabled();

    @ObjectiveCName("setClosedCaptionEnabled:")
    void setClosedCaptionEnabled(boolean closedCaptionEnabled);

    /**
     * Enable playback over mobile network
     * @param enable true if mobile playback enabled, false otherwise
     */
    @ObjectiveCName("setMobilePlaybackEnabled:")
    void setMobilePlaybackEnabled(boolean enable);

    /**
     * Reports start and end of work tagged with a Task value, so a listener can tell the START
     * task from the STOP task.
     */
    interface BackgroundTaskListener {

        enum Task {
            START, STOP
        }

        @ObjectiveCName("onTaskStarted:")
        void onTaskStarted(Task taskId);

        @ObjectiveCName("onTaskStopped:")
        void onTaskStopped(Task taskId);
    }
}
