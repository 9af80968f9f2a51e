package com.cytetor;

/**
 * Playback states the SDK's managers move through; ImcManager holds the current one.
 */
public enum PlayerState {
    UNKNOWN,
    REGISTERED,
    READY,
    PLAYER_INIT,
    PLAYING,
    PAUSED,
    SEEKING,
    STOPPED,
    CLEANING,
    DONE,
    SURFACE_DESTROYED,
    PAUSED_PVR,
    SEEKING_PVR
}
