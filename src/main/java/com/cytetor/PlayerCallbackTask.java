package com.cytetor;

/**
 * Runs on the main thread after the manager moved to STOPPED: the session is cleaned up and, unless
 * playback ran to its end (which the app hears as completed), the app is told playback stopped
 * (state 4).
 */
final class PlayerCallbackTask implements Runnable {
    private PlayerManagerBase owner;

    PlayerCallbackTask(PlayerManagerBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean completed = owner.playbackCompleted;
        owner.cleanUp();
        if (!completed && owner.listener != null) {
            owner.listener.onStateChanged(4);
        }
    }
}
