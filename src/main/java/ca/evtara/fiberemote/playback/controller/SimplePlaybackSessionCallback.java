/*
 * Returns a fixed bitrate and bookmark to whatever asks through PlaybackSessionCallback, so a
 * caller can hand over values it already knows without computing them on request.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionCallback;

public class SimplePlaybackSessionCallback implements PlaybackSessionCallback {

    private final int bitrate;
    private final int bookmark;

    /**
     * Both values are stored once here and never change, so every later request returns these same
     * numbers.
     */
    public SimplePlaybackSessionCallback(int bitrate, int bookmark) {
        this.bitrate = bitrate;
        this.bookmark = bookmark;
    }

    @Override
    public int onBitrateRequested() {
        return this.bitrate;
    }

    @Override
    public int onBookmarkRequested() {
        return this.bookmark;
    }
}
