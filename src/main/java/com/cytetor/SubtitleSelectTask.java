package com.cytetor;

/**
 * Loads the WebVTT playlist of subtitle track index and hands its segments to the player.
 */
final class SubtitleSelectTask implements Runnable {
    private PlayerListener owner;
    private int index;

    SubtitleSelectTask(PlayerListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        if (owner.isCleaningOrDone() || owner.subtitleManifest == null) {
            return;
        }
        owner.loadVttManifest(index);
        SubtitleManifest subtitles = owner.subtitleManifest;
        BasePlayer player = owner.mediaPlayer;
        if (subtitles != null && player != null && subtitles.getSegments() != null) {
            player.loadSubtitleSegments(subtitles.getSegments(), null, subtitles.timeMap);
        }
    }
}
