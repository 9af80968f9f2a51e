package ca.evtara.fiberemote.consumption.view;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * This interface allows fragment to receive event from the ConsumptionImcManagerAdapter
 * without having to use a full fledged Crema observer.
 *
 * It's needed in order to get the video Surface creation event, a key element
 * so that we can manage activity lifecycle properly.
 */
public interface CytetorEventListener {

    /**
     * ConsumptionImcManagerAdapter calls these after mapping each raw player state int to one
     * method.
     */
    void onVideoStarted();

    void onVideoResumed();

    void onVideoPaused();

    void onVideoStopped();

    void onBufferingStarted();

    void onBufferingStopped();

    void onVideoCompleted();

    void onStateDone();

    void onStateChange(int newState);

    void onPlayerError(int errorCode, String message);

    void debugLog(String message);

    /**
     * Called after the adapter has attached its holder callback, so the surface* calls below can
     * follow it.
     */
    void surfaceViewCreated(SurfaceView surfaceView);

    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(int width, int height);

    void surfaceDestroyed();

    String getDebugTag();

    String getStreamingId();

    /**
     * May be called twice per session, since both device registration and init completion request
     * it.
     */
    void createPlayer();

    void start();

}
