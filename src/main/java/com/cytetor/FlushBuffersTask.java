package com.cytetor;

/**
 * Clears the caption on screen (on the handler thread, where the renderer's view lives).
 */
final class FlushBuffersTask implements Runnable {
    private NextStreamingPlayer owner;

    FlushBuffersTask(NextStreamingPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.captionRenderer != null && owner.captionShown) {
            owner.captionRenderer.SetData(null);
            owner.captionShown = false;
            owner.captionRenderer.invalidate();
        }
    }
}
