package com.cytetor;

/**
 * One segment the proxy is asked for, as a manifest manager resolves it: its sequence number
 * (which also selects the key it is encrypted under), the media it belongs to, whether that media
 * is an ad, and the CDN url it is fetched from. active is set once DRM rights were started for it.
 */
public final class MediaItem {
    public final int sequenceNumber;
    /** uid of the media the segment belongs to; a change of media is a change of DRM session */
    public final String sessionId;
    public final boolean isAd;
    public final String url;
    public boolean active;

    public MediaItem(int sequenceNumber, String sessionId, boolean isAd, String url) {
        this.sequenceNumber = sequenceNumber;
        this.sessionId = sessionId;
        this.isAd = isAd;
        this.url = url;
    }
}
