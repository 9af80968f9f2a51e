package com.cytetor;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One program of a live channel as LiveHlsManifestManager follows it: the url of its master
 * playlist, that playlist once fetched, the variant playlist last fetched for each rate index, and
 * the ad timeline offsets recorded for the logical segments of its local playlist.
 */
public final class MediaSource implements MediaPlayerController {
    private final String sourcePath;
    /** set for the program that playback starts with */
    boolean active;
    private MediaManifest master;
    private final Hashtable tracks = new Hashtable();
    /** logical segment indexes (ascending) and the ad timeline offset (ms) each starts at */
    private final ArrayList adSegments = new ArrayList();
    private final ArrayList adOffsets = new ArrayList();

    public MediaSource(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /** the master playlist url */
    @Override
    public String getSourcePath() {
        return this.sourcePath;
    }

    @Override
    public synchronized void setManifest(MediaManifest master) {
        this.master = master;
    }

    /** the master playlist, null until fetched */
    @Override
    public synchronized MediaManifest getActiveTrack() {
        return this.master;
    }

    /** stores the variant playlist fetched for a rate index */
    @Override
    public synchronized void selectTrackAt(MediaManifest variant, int rateIndex) {
        this.tracks.put(Integer.valueOf(rateIndex), variant);
    }

    @Override
    public synchronized MediaManifest getTrackAt(int rateIndex) {
        return (MediaManifest) this.tracks.get(Integer.valueOf(rateIndex));
    }

    /**
     * False for an audio-only program: every stream of the master playlist declares its codecs,
     * none of them a video codec, and no stream has a resolution.
     */
    @Override
    public synchronized boolean hasVideo() {
        if (this.master == null || this.master.getStreams().isEmpty()) {
            return true;
        }
        ArrayList streams = this.master.getStreams();
        for (int i = 0; i < streams.size(); i++) {
            StreamInfo stream = (StreamInfo) streams.get(i);
            if (stream.width > 0 || stream.height > 0 || stream.codecs == null || stream.codecs.length() == 0) {
                return true;
            }
            String[] codecs = stream.codecs.split(",");
            for (int j = 0; j < codecs.length; j++) {
                String codec = codecs[j].trim().toLowerCase();
                if (codec.startsWith("avc") || codec.startsWith("hvc") || codec.startsWith("hev")
                        || codec.startsWith("mp4v") || codec.startsWith("vp")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** program information of the first variant playlist fetched, null before any */
    private ProgramInfo programInfo() {
        for (java.util.Enumeration e = this.tracks.elements(); e.hasMoreElements(); ) {
            MediaManifest variant = (MediaManifest) e.nextElement();
            if (variant != null && variant.programInfo != null) {
                return variant.programInfo;
            }
        }
        return null;
    }

    /** the program's muid once a variant playlist names it, else the master playlist url */
    @Override
    public synchronized String getSourceUrl() {
        ProgramInfo info = programInfo();
        return (info != null && info.muid != null && info.muid.length() > 0) ? info.muid : this.sourcePath;
    }

    /** start of the program (epoch ms), on the clock of the segments' date-times; 0 when unknown */
    @Override
    public synchronized long getDuration() {
        ProgramInfo info = programInfo();
        return info == null ? 0 : Utils.parseTimeMillis(info.start);
    }

    /** the program's rating: that of the latest segment of a fetched variant, 0 without one */
    @Override
    public synchronized int getDurationMs() {
        for (java.util.Enumeration e = this.tracks.elements(); e.hasMoreElements(); ) {
            MediaManifest variant = (MediaManifest) e.nextElement();
            if (variant != null && !variant.segments.isEmpty()) {
                return ((Segment) variant.segments.get(variant.segments.size() - 1)).rating;
            }
        }
        return 0;
    }

    /** records the ad timeline offset from which a logical segment plays */
    @Override
    public synchronized void setGain(int logicalSegment, float adOffset) {
        Integer key = Integer.valueOf(logicalSegment);
        int at = 0;
        while (at < this.adSegments.size() && ((Integer) this.adSegments.get(at)).intValue() < logicalSegment) {
            at++;
        }
        if (at < this.adSegments.size() && this.adSegments.get(at).equals(key)) {
            this.adOffsets.set(at, Float.valueOf(adOffset));
        } else {
            this.adSegments.add(at, key);
            this.adOffsets.add(at, Float.valueOf(adOffset));
        }
    }

    /** logical segments with a recorded ad timeline offset, ascending */
    @Override
    public synchronized ArrayList getSubtitleTracks() {
        return new ArrayList(this.adSegments);
    }

    /** the offsets (ms) of getSubtitleTracks' segments, in the same order */
    @Override
    public synchronized ArrayList getAudioTracks() {
        return new ArrayList(this.adOffsets);
    }

    /** playback (re)enters the program: the offsets of an earlier pass are dropped */
    @Override
    public synchronized void finishPlayback() {
        this.adSegments.clear();
        this.adOffsets.clear();
    }
}
