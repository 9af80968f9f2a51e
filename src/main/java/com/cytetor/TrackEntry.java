package com.cytetor;

/**
 * A piece of one elementary stream at its presentation time in ms: a caption event, or a 188-byte
 * TS packet of the audio stream.
 */
public final class TrackEntry implements Comparable {
    public final long pts;
    public final Object data;

    public TrackEntry(long pts, Object data) {
        this.pts = pts;
        this.data = data;
    }

    @Override
    public int compareTo(Object other) {
        long otherPts = ((TrackEntry) other).pts;
        return this.pts < otherPts ? -1 : (this.pts == otherPts ? 0 : 1);
    }
}
