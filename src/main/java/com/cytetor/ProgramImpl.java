package com.cytetor;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * One program of a live channel as the live manifest managers follow it: the url of its variant
 * playlist, the playlist last fetched from it (with the byte range end and the time of that fetch,
 * for partial refreshes), and what the playlist's program information tells about it. Times are
 * epoch ms unless said otherwise.
 */
public final class ProgramImpl implements MediaPlayerController {
    private String uri;
    private MediaManifest manifest;
    /** end of the byte range fetched last, 0 when the next fetch must be a full one */
    private long rangeEnd;
    private long fetchTime;
    private boolean ended;
    /** logical segment index to the ad timeline offset (ms) from which it plays */
    private final TreeMap adOffsets = new TreeMap();

    public ProgramImpl(String uri) {
        this.uri = uri;
    }

    /** the variant playlist url */
    @Override
    public synchronized String getSourcePath() {
        return this.uri;
    }

    /** the key of the program's stream: its muid once a playlist was fetched, else null */
    @Override
    public synchronized String getSourceUrl() {
        return getMuid();
    }

    @Override
    public synchronized void setServer(String uri) {
        this.uri = uri;
    }

    @Override
    public synchronized void setManifest(MediaManifest manifest) {
        this.manifest = manifest;
        this.fetchTime = System.currentTimeMillis();
    }

    /** replaces the playlist with a freshly fetched one */
    @Override
    public synchronized void removeTrack(MediaManifest replacement) {
        this.manifest = replacement;
    }

    @Override
    public synchronized MediaManifest getCurrentTrack() {
        return this.manifest;
    }

    @Override
    public synchronized MediaManifest getManifest() {
        return this.manifest;
    }

    /** segments of the playlist, empty before the first fetch */
    @Override
    public synchronized ArrayList getChapters() {
        return this.manifest == null ? new ArrayList() : this.manifest.segments;
    }

    @Override
    public synchronized ProgramInfo getTimedText() {
        return this.manifest == null ? null : this.manifest.programInfo;
    }

    /** the program before this one, as the playlist names it */
    @Override
    public synchronized ProgramInfo getNextTimedText() {
        ProgramInfo info = getTimedText();
        return info == null ? null : info.prev;
    }

    @Override
    public synchronized String getMuid() {
        ProgramInfo info = getTimedText();
        return info == null ? null : info.muid;
    }

    /** start of the program, 0 when unknown */
    @Override
    public synchronized long getDuration() {
        ProgramInfo info = getTimedText();
        return info == null ? 0 : Utils.parseTimeMillis(info.start);
    }

    /** length of the program in ms, 0 when unknown */
    @Override
    public synchronized int getFrameCount() {
        ProgramInfo info = getTimedText();
        return info == null ? 0 : info.duration;
    }

    /** the program's rating: that of the latest segment of its playlist, 0 without segments */
    @Override
    public synchronized int getDurationMs() {
        ArrayList segments = getChapters();
        return segments.isEmpty() ? 0 : ((Segment) segments.get(segments.size() - 1)).rating;
    }

    /** ms of media the fetched playlist lists */
    @Override
    public synchronized long getBufferedPosition() {
        long total = 0;
        ArrayList segments = getChapters();
        for (int i = 0; i < segments.size(); i++) {
            total += (long) (((Segment) segments.get(i)).duration * 1000);
        }
        return total;
    }

    /** when the playlist was fetched last */
    @Override
    public synchronized long getStartTime() {
        return this.fetchTime;
    }

    @Override
    public synchronized void setTimeout(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    @Override
    public synchronized long getEndTime() {
        return this.rangeEnd;
    }

    @Override
    public synchronized void setLimit(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    /** a partial refresh was merged into the playlist: it is as fresh as a full fetch */
    @Override
    public synchronized void clearState() {
        this.fetchTime = System.currentTimeMillis();
    }

    /**
     * True while the playlist is still live and was fetched within half a target duration, so a
     * refetch would not bring anything new yet.
     */
    @Override
    public synchronized boolean isPlaying() {
        if (this.manifest == null || this.manifest.isEndList()) {
            return false;
        }
        float target = this.manifest.altTargetDuration > 0 ? this.manifest.altTargetDuration : 5f;
        return System.currentTimeMillis() - this.fetchTime < (long) (target * 500);
    }

    /** true when the program names a program that follows it */
    @Override
    public synchronized boolean hasAudio() {
        ProgramInfo info = getTimedText();
        return info != null && info.next != null;
    }

    /** marks the program as played to its last segment */
    @Override
    public synchronized void setLooping(boolean ended) {
        this.ended = ended;
    }

    @Override
    public synchronized boolean isFinished() {
        return this.ended;
    }

    @Override
    public synchronized void setGain(int logicalSegment, float adOffset) {
        this.adOffsets.put(Integer.valueOf(logicalSegment), Float.valueOf(adOffset));
    }

    /** logical segments with a recorded ad timeline offset, ascending */
    @Override
    public synchronized ArrayList getSubtitleTracks() {
        return new ArrayList(this.adOffsets.keySet());
    }

    /** the ad timeline offsets (ms) of getSubtitleTracks' segments, in the same order */
    @Override
    public synchronized ArrayList getAudioTracks() {
        return new ArrayList(this.adOffsets.values());
    }

    /** the program is left behind: its playlist and ad offsets are dropped */
    @Override
    public synchronized void finishPlayback() {
        this.manifest = null;
        this.adOffsets.clear();
        this.rangeEnd = 0;
    }
}
