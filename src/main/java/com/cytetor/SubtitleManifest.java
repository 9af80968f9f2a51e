package com.cytetor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * The WebVTT playlist of the selected subtitle track: its segments, and timeMap, which gives for
 * each segment's start in the playlist (ms) the seconds to add to its cue times to put them on
 * the playlist's clock (0 while the cues count from the playlist's first segment).
 */
public final class SubtitleManifest {
    private final Hashtable keyTable = new Hashtable();
    private PlayerListener listener;
    private MediaManifest manifest;
    public TreeMap timeMap = new TreeMap();

    public SubtitleManifest(RollResponse media, String cdnPath, int rateIndex, int port) {
    }

    /** for subtitles stored with a downloaded media */
    public SubtitleManifest(RollResponse media) {
        this(media, null, 0, 0);
    }

    public synchronized void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** key sequences of the subtitle segments, filled while parsing */
    public Hashtable getKeyTable() {
        return this.keyTable;
    }

    public synchronized void setManifest(MediaManifest manifest) {
        this.manifest = manifest;
        this.timeMap = buildTimeMap(manifest);
    }

    static TreeMap buildTimeMap(MediaManifest manifest) {
        TreeMap map = new TreeMap();
        if (manifest == null) {
            return map;
        }
        float playlistTime = 0f;
        for (int i = 0; i < manifest.segments.size(); i++) {
            Segment segment = (Segment) manifest.segments.get(i);
            float cueStart = segment.webvttOffset - segment.duration;
            map.put(Integer.valueOf((int) (playlistTime * 1000)), Float.valueOf(playlistTime - cueStart));
            playlistTime += segment.duration;
        }
        return map;
    }

    /** reads the local subtitle playlist of a downloaded media */
    public synchronized void load(File playlist) {
        String base = playlist.getParentFile() == null ? "" : playlist.getParentFile().getAbsolutePath() + "/";
        MediaManifest parsed = new MediaManifest(base);
        FileInputStream in = null;
        try {
            in = new FileInputStream(playlist);
            parsed.parse(in, this.keyTable);
            setManifest(parsed);
        } catch (IOException e) {
            Logger2.error("SubtitleManifest", "cannot read " + playlist + ": " + e.getMessage());
        } catch (ManifestException e) {
            Logger2.error("SubtitleManifest", "bad subtitle playlist " + playlist + ": " + e.message);
            if (this.listener != null) {
                this.listener.reportError(124, "Subtitle m3u8 file is not valid");
            }
        }
    }

    /** the subtitle segments, null before a playlist was set */
    public synchronized ArrayList getSegments() {
        return this.manifest == null ? null : this.manifest.segments;
    }

    public synchronized void release() {
        this.manifest = null;
        this.keyTable.clear();
        this.timeMap = new TreeMap();
        this.listener = null;
    }
}
