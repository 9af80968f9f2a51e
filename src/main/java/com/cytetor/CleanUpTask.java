package com.cytetor;

/**
 * Second half of a manager's cleanUp, on its own thread: tears down what the state before CLEANING
 * had built and ends in DONE.
 */
final class CleanUpTask implements Runnable {
    private PlayerManagerBase owner;
    private PlayerState previousState;

    CleanUpTask(PlayerManagerBase owner, PlayerState previousState) {
        this.owner = owner;
        this.previousState = previousState;
    }

    @Override
    public final void run() {
        owner.onPlayerStateChanged(previousState);
    }
}
