package com.cytetor;

/**
 * The playback licence of one media: the part of the media it may play (positions in ms, -1 for
 * no bound), whether rewinding and fast forwarding are allowed (1) or not (0), and whether the
 * position may be shifted to another session (1).
 */
public final class DrmLicense {
    public final String contentId;
    public final long videoMinPos;
    public final long videoMaxPos;
    public final int rewindAllowed;
    public final int fastForwardAllowed;
    public final int sessionShift;

    DrmLicense(String contentId, long videoMinPos, long videoMaxPos, int rewindAllowed,
            int fastForwardAllowed, int sessionShift) {
        this.contentId = contentId;
        this.videoMinPos = videoMinPos;
        this.videoMaxPos = videoMaxPos;
        this.rewindAllowed = rewindAllowed;
        this.fastForwardAllowed = fastForwardAllowed;
        this.sessionShift = sessionShift;
    }
}
