package com.cytetor;

import com.cytetor.android.imc.ImcManager;

/**
 * A player for regular live streams; pause requests are ignored.
 */
public final class LiveStreamPlayer extends PlayerListener {
    
    /**
     * All arguments are passed unchanged to PlayerManagerBase.
     */
    public LiveStreamPlayer(ImcManager manager, RollResponse media,
            String sourceName, String[] args) {
        super(manager, media, sourceName, args);
    }

    /**
     * Gets the current playback position mapped to a timestamp through the manifest.
     * @return timestamp, or 0 without a player or manifest
     */
    @Override
    public final int getVideoPosition() {
        return mediaPlayer != null && manifest != null
                 ? (int) manifest.getTimestamp(mediaPlayer.getVideoPosition()) : 0;
    }
    
    /**
     * Do not allow regular live player to pause
     */
    @Override
    public final void pause() {
        // Only logged: the underlying player keeps playing and no listener is notified.
        CytetorLog.debug(logTag, "ignore pause called in regular live stream");
    }
}
