/*
 * Runnable that places the caption renderer in the same RelativeLayout as the GL renderer and
 * sizes it over the video. It reads the player's package-private surface and scaled video sizes,
 * so the caption area follows the last layout pass.
 */
package com.cytetor;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class CaptionAttachTask implements Runnable {
    private NextStreamingPlayer owner;
    
    CaptionAttachTask(NextStreamingPlayer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Nothing happens unless both renderers exist; the GL renderer must already sit in a
        // RelativeLayout, since its parent is cast to one.
        if (owner.glRenderer == null || owner.captionRenderer == null) {
        } else {
            ((RelativeLayout) owner.glRenderer.getParent()).addView(owner.captionRenderer, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (owner.captionRenderer != null) {
                if (owner.surfaceWidth > 0 && owner.surfaceHeight > 0) {
                    // The caption box is captionScale (0.75 as initialised) of the scaled video,
                    // centred on the surface: a 1920x1080 surface and scaled video give 1440x810
                    // at (240, 135).
                    int scaledCaptionWidth = (int) (owner.scaledWidth * NextStreamingPlayer.captionScale);
                    int scaledCaptionHeight = (int) (owner.scaledHeight * NextStreamingPlayer.captionScale);
                    
                    int startX = (owner.surfaceWidth - scaledCaptionWidth) / 2;
                    int startY = (owner.surfaceHeight - scaledCaptionHeight) / 2;
                    
                    owner.captionRenderer.setRenderArea(startX, startY, scaledCaptionWidth,
                            scaledCaptionHeight);
                    CytetorLog.debug(NextStreamingPlayer.logTag, "set caption area " + startX + " "
                            + startY + " " + scaledCaptionWidth + " " + scaledCaptionHeight);
                } else {
                    CytetorLog.error(NextStreamingPlayer.logTag, "invalid surface area for setting caption area "
                            + owner.surfaceWidth + " " + owner.surfaceHeight);
                }
            }
        }
    }
    
}
