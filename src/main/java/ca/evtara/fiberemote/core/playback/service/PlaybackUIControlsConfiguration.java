/*
 * Exposes which playback controls are enabled and, for the two skip controls, how many seconds
 * each skip moves.
 */
package ca.evtara.fiberemote.core.playback.service;

public interface PlaybackUIControlsConfiguration
{

    boolean isSkipForwardEnabled();

    int skipForwardValueInSeconds();

    boolean isSkipBackEnabled();

    int skipBackValueInSeconds();

    boolean isPauseEnabled();

    boolean isSeekEnabled();

    boolean isStartOverEnabled();
}
