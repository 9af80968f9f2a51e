package com.cytetor.android.imc;

import android.view.SurfaceView;

/**
 * What the player SDK tells the app. States passed to onStateChanged include 1 started, 2 paused,
 * 3 resumed, 4 stopped, 5 completed, 6 buffering, 7 buffering done, 14 and 15 ad start and end,
 * and 16 done (the session is cleaned up).
 */
public interface ImcManagerListener {
    void onDeviceRegistered();

    void onInitCompleted();

    void onInfo(int code, Object arg1, Object arg2);

    void onPlayReady();

    void onStateChanged(int newState);

    void onBitrateChanged(int bitrate);

    void onMediaTypeChanged(int newMediaType);

    void onMarkerFound(String markerPayload);

    void onError(int errorCode, String errorMessage);

    void onUserMediaCallError(int errorCode, String errorMessage);

    void onSuccess(String successMessage);

    void onSurfaceViewCreated(SurfaceView surfaceView);

    void onMdsToken(String newMdsToken, long expireTimeInMillis);

    void onMdsTokenError(int errorCode, String errorMessage);

    void onOutOfHomeBlockedChanged(boolean outOfHomeNotPossible);
}
