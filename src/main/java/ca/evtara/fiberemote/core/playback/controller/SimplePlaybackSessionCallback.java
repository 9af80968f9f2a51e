/*
 * Fixed-value PlaybackSessionCallback that returns the bitrate and bookmark given at construction
 * each time they are requested.
 */
package ca.evtara.fiberemote.core.playback.controller;

import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionCallback;

public class SimplePlaybackSessionCallback implements PlaybackSessionCallback {

    /**
     * No range check is made, so zero or negative values pass straight through to callers.
     */
    private final int bitrate;
    private final int bookmark;

    public SimplePlaybackSessionCallback(int bitrate, int bookmark) {
        super();
        this.bitrate = bitrate;
        this.bookmark = bookmark;
    }

    @Override
    public int onBitrateRequested() {
        return bitrate;
    }

    @Override
    public int onBookmarkRequested() {
        return bookmark;
    }

}
