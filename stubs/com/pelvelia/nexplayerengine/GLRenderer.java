// Stand-in for NexPlayer's native OpenGL video renderer (commercial native engine, not served): it draws nothing.
package com.pelvelia.nexplayerengine;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytetor.MediaPlayerController;

/**
 * The surface NexPlayer renders video on. It tells the player's listener the size the surface
 * takes (setBounds); no frame is drawn, since there is no decoder.
 */
public class GLRenderer extends SurfaceView implements SurfaceHolder.Callback {
    private final MediaPlayerController listener;

    public GLRenderer(Context context, NexPlayer player, MediaPlayerController listener, int mode) {
        super(context);
        this.listener = listener;
        getHolder().addCallback(this);
    }

    /** asks for the next frame to be drawn */
    public void requestRender() {
        postInvalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.listener != null) {
            this.listener.setBounds(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
