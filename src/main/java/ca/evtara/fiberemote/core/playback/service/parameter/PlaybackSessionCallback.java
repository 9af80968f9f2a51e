/*
 * Supplies the current bitrate and bookmark when a playback request asks for them.
 */
package ca.evtara.fiberemote.core.playback.service.parameter;

public interface PlaybackSessionCallback
{
    int onBitrateRequested();

    int onBookmarkRequested();
}
