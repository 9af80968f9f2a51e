package com.cytetor;

import com.cytetor.android.imc.AMP;

/**
 * Tells the ACC server that a session is still playing: a beacon every interval seconds until
 * stopRequested is set. A last-beacon handler sends one closing beacon instead and reports BEACON
 * to its listener. active is true while beacons are being sent.
 */
public final class BeaconHandler extends AMP {
    public volatile boolean stopRequested;
    public volatile boolean active;
    private final String mediaUid;
    private final int mode;
    private final String sessionId;
    private final int intervalSeconds;
    private boolean lastBeacon;

    public BeaconHandler(AMP amp, DrmAgent drmAgent, int imcMode, String mediaUid, int mode, String sessionId,
            int intervalSeconds) {
        super(amp.config, drmAgent, imcMode);
        this.mediaUid = mediaUid;
        this.mode = mode;
        this.sessionId = sessionId;
        this.intervalSeconds = intervalSeconds;
    }

    public final void setLastBeacon(Boolean last) {
        this.lastBeacon = last != null && last.booleanValue();
    }

    public final void setListener(MediaPlayerController listener) {
        setPlayer(listener);
    }

    private int sendBeacon(boolean last) {
        generateHttpHeaders();
        String url = AnalyticsPoster.serverUrl(this, "/client/beacon") + "&media_uid=" + Utils.urlEncode(mediaUid)
                + "&mode=" + mode + "&session_id=" + Utils.urlEncode(sessionId) + "&last=" + last;
        return AnalyticsPoster.send(this, "POST", url, null, new StringBuilder());
    }

    @Override
    public final void run() {
        logTag = "BeaconHandler-Thread:" + Thread.currentThread().getId();
        if (lastBeacon) {
            int status = sendBeacon(true);
            Logger2.debug(logTag, "last beacon returned " + status);
            if (player != null) {
                player.onAmpTransactionNotification(RequestType.BEACON, status, "last beacon", mediaUid, null);
            }
            return;
        }
        if (intervalSeconds <= 0) {
            return;
        }
        active = true;
        try {
            while (!stopRequested) {
                try {
                    Thread.sleep(intervalSeconds * 1000L);
                } catch (InterruptedException e) {
                    break;
                }
                if (stopRequested) {
                    break;
                }
                int status = sendBeacon(false);
                Logger2.debug(logTag, "beacon returned " + status);
            }
        } finally {
            active = false;
        }
    }
}
