/*
 * Wraps a caption renderer as a Runnable whose run only calls its invalidate, so it can go
 * anywhere a Runnable is taken.
 */
package com.cytetor;

import com.pelvelia.nexplayerengine.NexCaptionRenderer;

public final class RenderInvalidator implements Runnable {
   private NexCaptionRenderer renderer;


    public RenderInvalidator(NexCaptionRenderer renderer) {
        this.renderer = renderer;
    }
    @Override
    public final void run() {
        this.renderer.invalidate();
    }
}
