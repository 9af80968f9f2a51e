package com.cytetor;

/**
 * After the video was fitted into the surface, moves the caption area along with it (75% of the
 * scaled video, centred) and redraws the frame.
 */
final class VideoLayoutTask implements Runnable {
    private NextStreamingPlayer owner;

    VideoLayoutTask(NextStreamingPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.captionRenderer != null && owner.surfaceWidth > 0 && owner.surfaceHeight > 0) {
            int width = (int) (owner.scaledWidth * NextStreamingPlayer.captionScale);
            int height = (int) (owner.scaledHeight * NextStreamingPlayer.captionScale);
            owner.captionRenderer.setRenderArea((owner.surfaceWidth - width) / 2,
                    (owner.surfaceHeight - height) / 2, width, height);
        }
        if (owner.glRenderer != null) {
            owner.glRenderer.requestRender();
        }
    }
}
