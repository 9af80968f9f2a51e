/*
 * Anything that can hand over a PlaybackSessionConfiguration implements this single accessor.
 */
package ca.evtara.fiberemote.core.playback.controller;

public interface PlaybackSessionConfigurationBundle {
    public PlaybackSessionConfiguration getPlaybackSessionConfiguration();
}
