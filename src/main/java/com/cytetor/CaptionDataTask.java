/*
 * Runnable posted from onCaption that hands one caption to the renderer, marks a caption as shown
 * and invalidates the view to redraw it, only while captions are enabled and the renderer exists.
 */
package com.cytetor;

import com.pelvelia.nexplayerengine.NexClosedCaption;

final class CaptionDataTask implements Runnable {
    private NextStreamingPlayer owner;
    private NexClosedCaption caption;
    
    CaptionDataTask(NextStreamingPlayer owner, NexClosedCaption caption) {
        this.owner = owner;
        this.caption = caption;
    }
    
    @Override
    public final void run() {
        if (owner.captionsEnabled && owner.captionRenderer != null) {
            owner.captionRenderer.SetData(caption);
            owner.captionShown = true;
            owner.captionRenderer.invalidate();
        }
    }
    
}
