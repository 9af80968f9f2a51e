package com.cytetor;

import com.cytetor.android.imc.AMP;

/**
 * Stores a bookmark (the playback position in ms) for a media on the ACC server, so another device
 * can resume there, and reports BOOKMARK to its listener. A poster asked to stop before it ran
 * posts nothing.
 */
public final class BookmarkPoster extends AMP {
    public volatile boolean stopRequested;
    private final String mediaUid;
    private final int position;
    private final String sessionId;

    public BookmarkPoster(AMP amp, DrmAgent drmAgent, int imcMode, String mediaUid, int position, String sessionId) {
        super(amp.config, drmAgent, imcMode);
        this.mediaUid = mediaUid;
        this.position = position;
        this.sessionId = sessionId;
    }

    public final void setListener(MediaPlayerController listener) {
        setPlayer(listener);
    }

    @Override
    public final void run() {
        logTag = "BookmarkPoster-Thread:" + Thread.currentThread().getId();
        int status = 100;
        String message = "bookmark post stopped";
        if (!stopRequested) {
            generateHttpHeaders();
            String url = AnalyticsPoster.serverUrl(this, "/client/bookmark") + "&media_uid=" + Utils.urlEncode(mediaUid)
                    + "&position=" + position + "&session_id=" + Utils.urlEncode(sessionId);
            StringBuilder response = new StringBuilder();
            status = AnalyticsPoster.send(this, "POST", url, null, response);
            message = response.toString();
        }
        Logger2.debug(logTag, "bookmark " + position + " for " + mediaUid + " returned " + status);
        if (player != null) {
            player.onAmpTransactionNotification(RequestType.BOOKMARK, status, message, mediaUid, null);
        }
    }
}
