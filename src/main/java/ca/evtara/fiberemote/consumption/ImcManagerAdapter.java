/*
 * Abstract ImcManagerListener with empty bodies, so a subclass overrides only the callbacks it
 * needs. Every method shown here does nothing. Callbacks this class does not declare, such as
 * onInfo, onUserMediaCallError and onOutOfHomeBlockedChanged, are left to each concrete subclass.
 */
package ca.evtara.fiberemote.consumption;

import android.view.SurfaceView;

import com.cytetor.android.imc.ImcManagerListener;

public abstract class ImcManagerAdapter implements ImcManagerListener {

    @Override
    public void onDeviceRegistered() {
    }

    @Override
    public void onInitCompleted() {
    }
    
    @Override
    public void onPlayReady() {
    }

    @Override
    public void onStateChanged(int newState) {
    }

    @Override
    public void onBitrateChanged(int bitrate) {
    }

    @Override
    public void onMediaTypeChanged(int newMediaType) {
    }

    @Override
    public void onMarkerFound(String markerPayload) {
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onSuccess(String successMessage) {
    }

    @Override
    public void onSurfaceViewCreated(SurfaceView surfaceView) {
    }

    @Override
    public void onMdsToken(String newMdsToken, long expireTimeInMillis) {
    }

    @Override
    public void onMdsTokenError(int errorCode, String errorMessage) {
    }
    
}
