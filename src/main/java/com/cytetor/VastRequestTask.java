package com.cytetor;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.IMCConf;

/**
 * Requests the VAST document for one ad marker: a GET of the marker's target with the break's
 * position (offset and duration in ms, VOD only), the splice details the stream announced, the
 * media and the device location. The VAST text is reported as ADS_VAST with the target as tag.
 */
public final class VastRequestTask extends AMP {
    public String duration;
    public String offset;
    public AdConfig adConfig;
    private final String target;
    private final RequestType type;
    private final int sequence;
    private final String mediaName;
    private final Location2 playerInfo;

    public VastRequestTask(String target, RequestType type, IMCConf conf, DrmAgent drm, int sequence,
            String mediaName, Location2 playerInfo) {
        super(conf, drm, 0);
        this.target = target;
        this.type = type;
        this.sequence = sequence;
        this.mediaName = mediaName;
        this.playerInfo = playerInfo;
    }

    public final void setListener(MediaPlayerController listener) {
        setPlayer(listener);
    }

    private static String param(String name, Object value) {
        return value == null ? "" : "&" + name + "=" + Utils.urlEncode(value.toString());
    }

    /** the request url: the target plus the break's parameters */
    final String buildUrl() {
        StringBuilder url = new StringBuilder(target);
        url.append(target.indexOf('?') < 0 ? "?" : "&").append("seq=").append(sequence);
        url.append(param("media_uid", mediaName));
        url.append(param("offset", offset));
        url.append(param("duration", duration));
        if (adConfig != null) {
            if (adConfig.spliceId >= 0) {
                url.append(param("splice_id", Integer.valueOf(adConfig.spliceId)));
            }
            url.append(param("ad_zone", adConfig.adZone));
            url.append(param("zipcode", adConfig.zipcode));
            url.append(param("total_duration", adConfig.totalDuration));
            url.append(param("spots", adConfig.spots));
        }
        if (playerInfo != null) {
            url.append(param("lat", playerInfo.latitude));
            url.append(param("long", playerInfo.longitude));
        }
        return url.toString();
    }

    @Override
    public final void run() {
        logTag = "VastRequest-Thread:" + Thread.currentThread().getId();
        generateHttpHeaders();
        StringBuilder response = new StringBuilder();
        int status = AnalyticsPoster.send(this, "GET", buildUrl(), null, response);
        Logger2.debug(logTag, "vast request for " + target + " returned " + status);
        if (player != null) {
            player.onAmpTransactionNotification(type, status, status == 0 ? "" : response.toString(),
                    status == 0 ? response.toString() : null, target);
        }
    }
}
