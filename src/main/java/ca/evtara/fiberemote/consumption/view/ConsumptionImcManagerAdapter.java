/*
 * Receives callbacks from the player manager and passes each one to a single CytetorEventListener
 * and to the playback analytics reporter. Device registration and init completion both ask the
 * listener to create the player, and a ready player is started on the UI thread. Each playback
 * state change goes to the listener raw, then becomes a paired analytics call and listener event.
 * The listener also supplies the debug tag for every Crashlytics line and the streaming id
 * attached to analytics reports.
 */
package ca.evtara.fiberemote.consumption.view;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ca.evtara.fiberemote.consumption.ImcManagerAdapter;
import ca.evtara.fiberemote.core.analytics.PlaybackEventsReporter;

import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.SCRATCHStringUtils;

/**
 * Forwards player manager callbacks to one CytetorEventListener and to playback analytics. Most
 * callbacks are logged to Crashlytics under the listener's debug tag.
 */
public class ConsumptionImcManagerAdapter extends ImcManagerAdapter {

    /**
     * Target of every forwarded event and source of the debug tag and streaming id; it is read on
     * each callback, so it must be non-null.
     */
    private final CytetorEventListener cytetorEventListener;
    private final PlaybackEventsReporter playbackEventsReporter;

    public ConsumptionImcManagerAdapter(CytetorEventListener cytetorEventListener, PlaybackEventsReporter playbackEventsReporter) {
        this.cytetorEventListener = cytetorEventListener;
        this.playbackEventsReporter = playbackEventsReporter;
    }

    @Override
    public void onDeviceRegistered() {
        Crashlytics.log(Log.INFO, cytetorEventListener.getDebugTag(), "onDeviceRegistered");
        cytetorEventListener.createPlayer();
    }

    @Override
    public void onInitCompleted() {
        Crashlytics.log(Log.INFO, cytetorEventListener.getDebugTag(), "onInitCompleted");
        cytetorEventListener.createPlayer();
        // Only init completion resets the reporter; device registration creates the player without
        // touching analytics.
        playbackEventsReporter.reset();
    }

    /**
     * Info, user media call errors and out-of-home blocking changes are only logged; nothing is
     * forwarded to the listener or analytics.
     */
    @Override
    public void onInfo(int errorCode, Object data, Object dataContext) {
        Crashlytics.log(Log.INFO, cytetorEventListener.getDebugTag(), "onInfo " + errorCode + " " + data + " " + dataContext);
    }

    @Override
    public void onPlayReady() {
        Crashlytics.log(Log.INFO, cytetorEventListener.getDebugTag(), "onPlayReady");
        playbackEventsReporter.initPlayback();
        // initPlayback runs on whatever thread delivered onPlayReady, but start is posted so the
        // listener always runs it on the UI thread.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cytetorEventListener.start();
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        Crashlytics.log(Log.ERROR, cytetorEventListener.getDebugTag(), "code: "+ code + " message: " + message);
        // Analytics gets the error code with the current streaming id before the listener is told
        // of the error.
        playbackEventsReporter.playbackError(code, cytetorEventListener.getStreamingId());
        cytetorEventListener.onPlayerError(code, message);
    }

    @Override
    public void onUserMediaCallError(int code, String message) {
        Crashlytics.log(Log.ERROR, cytetorEventListener.getDebugTag(), "onUserMedialCallError "+ code + " " + message);
    }

    @Override
    public void onSuccess(String message) {
        cytetorEventListener.debugLog("onSuccess " + message);
    }

    @Override
    public void onStateChanged(int state) {
        Crashlytics.log(Log.INFO, cytetorEventListener.getDebugTag(), "On state change:" + state);
        // The listener always gets the raw state, including values the switch below does not
        // handle.
        cytetorEventListener.onStateChange(state);

        // state is the player's playback state as a raw int
        switch (state) {
            case 0:
                // nothing to do
                break;
            case 1:
                playbackEventsReporter.startPlayback(cytetorEventListener.getStreamingId());
                cytetorEventListener.onVideoStarted();
                break;
            case 2:
                playbackEventsReporter.pausePlayback();
                cytetorEventListener.onVideoPaused();
                break;
            case 3:
                playbackEventsReporter.resumePlayback(cytetorEventListener.getStreamingId());
                cytetorEventListener.onVideoResumed();
                break;
            case 4:
                playbackEventsReporter.stopPlayback();
                cytetorEventListener.onVideoStopped();
                break;
            // Completion reaches the listener only; this state, like 0 and 16, makes no analytics
            // call.
            case 5:
                cytetorEventListener.onVideoCompleted();
                break;
            case 6:
                playbackEventsReporter.startBuffering();
                cytetorEventListener.onBufferingStarted();
                break;
            case 7:
                playbackEventsReporter.stopBuffering(cytetorEventListener.getStreamingId());
                cytetorEventListener.onBufferingStopped();
                break;
            case 16:
                cytetorEventListener.onStateDone();
                break;
            // Any other value is only logged as an error; the listener has already seen it through
            // onStateChange.
            default:
                Crashlytics.log(Log.ERROR, cytetorEventListener.getDebugTag(), "PlaybackState "+ state + " not managed.");
        }
    }

    @Override
    public void onSurfaceViewCreated(SurfaceView surfaceView) {
        // The surface callback is registered before the listener receives the view, so the later
        // surface creation, size changes and destruction are forwarded; surfaceChanged passes on
        // only the width and height.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                cytetorEventListener.surfaceCreated(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                cytetorEventListener.surfaceChanged(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cytetorEventListener.surfaceDestroyed();
            }
        });
        cytetorEventListener.surfaceViewCreated(surfaceView);
    }

    @Override
    public void onOutOfHomeBlockedChanged(boolean blocked) {
        Crashlytics.log(Log.INFO, cytetorEventListener.getDebugTag(), "onOutOfHomeBlockedChanged " + blocked);
    }

    @Override
    public void onBitrateChanged(int bitrate) {
        String streamingIdIfAvailable = cytetorEventListener.getStreamingId();
        // Bitrate changes are dropped until the listener has a non-empty streaming id, since every
        // report is tied to that id.
        if (SCRATCHStringUtils.isNotEmpty(streamingIdIfAvailable)) {
            playbackEventsReporter.changeBitrate(bitrate, streamingIdIfAvailable);
        }
    }

}
