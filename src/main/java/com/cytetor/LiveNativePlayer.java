package com.cytetor;

import android.app.Activity;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The native player for live streams. A live stream cannot wait paused while the app has no
 * surface, so this player is released on surface loss and built again on the next surface.
 */
public final class LiveNativePlayer extends NativePlayer {
    public LiveNativePlayer(String mediaUrl, Activity context, RollResponse response,
            SurfaceView surfaceView) throws PlayerCreateException, IOException {
        super(mediaUrl, context, response, surfaceView);
    }

    @Override
    public boolean shouldReleaseOnSurfaceLoss() {
        return true;
    }
}
