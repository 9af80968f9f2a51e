package com.cytetor;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.IMCConf;

/**
 * A roll lite: the short request that fetches rights for one media from the ACC server without a
 * full roll call. load gets the entitlement token of a program or stream; fetchKey gets the rights
 * holding the key of a key sequence and hands them to the DRM agent. Run as a thread it fetches
 * the key of seq (after half a rotation interval when delayed) and reports ROLL_LITE.
 */
public final class AdVastLoader extends AMP {
    public volatile boolean cancelled;
    public boolean delayed;
    public int seq;
    /** entitlement token of the last successful load */
    public String entitlement;
    private final int profileIndex;
    private final RollResponse media;
    private final String mediaId;
    private final int selectionMode;

    public AdVastLoader(IMCConf conf, DrmAgent drm, int profileIndex, RollResponse media, String mediaId,
            int selectionMode) {
        super(conf, drm, profileIndex);
        this.profileIndex = profileIndex;
        this.media = media;
        this.mediaId = mediaId;
        this.selectionMode = selectionMode;
    }

    public final void setListener(MediaPlayerController listener) {
        setPlayer(listener);
    }

    private int request(int sequence, String uid, StringBuilder response) {
        generateHttpHeaders();
        String url = AnalyticsPoster.serverUrl(this, "/client/rollite") + "&media_uid=" + Utils.urlEncode(uid)
                + "&seq=" + sequence + "&profile=" + profileIndex;
        return AnalyticsPoster.send(this, "GET", url, null, response);
    }

    /** fetches the entitlement token of ruleset; 0 on success, the failure code otherwise */
    public final int load(int sequence, String ruleset) {
        StringBuilder response = new StringBuilder();
        int status = request(sequence, ruleset, response);
        if (status == 0) {
            String token = response.toString().trim();
            if (token.length() == 0) {
                return 100;
            }
            this.entitlement = token;
        }
        return status;
    }

    /** fetches and applies the rights of key sequence sequence; 0 on success */
    public final int fetchKey(int sequence) {
        StringBuilder response = new StringBuilder();
        int status = request(sequence, mediaId, response);
        if (status != 0) {
            return status;
        }
        String rights = response.toString().trim();
        if (rights.length() == 0) {
            return 100;
        }
        try {
            deviceInfo.acquireRights(mediaId, rights, Utils.streamTypeOf(selectionMode), FlagValue.off,
                    ConnectionState.stopped);
        } catch (Exception e) {
            Logger2.error(logTag, "rights of key " + sequence + " rejected: " + e.getMessage());
            return 100;
        }
        return 0;
    }

    @Override
    public final void run() {
        logTag = "RollLite-Thread:" + Thread.currentThread().getId();
        if (delayed && media != null && media.getRotationInterval() > 0) {
            try {
                Thread.sleep(media.getRotationInterval() * 500L);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (cancelled) {
            return;
        }
        int status = fetchKey(seq);
        if (!cancelled && player != null) {
            player.onAmpTransactionNotification(RequestType.ROLL_LITE, status, "rollite " + seq, mediaId,
                    Integer.valueOf(seq));
        }
    }
}
