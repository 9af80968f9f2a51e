package com.cytetor.android.imc;

import com.cytetor.CytetorLog;
import com.cytetor.PlaybackFlag;

/**
 * What the app tells the SDK about the account and the server: the ACC server URL, which every
 * registration, roll call, bookmark and analytics request goes to, the owner and user of the
 * account, and the bandwidth, file size and CDN limits of the session. A limit of 0 or less leaves
 * the choice to the media rights.
 */
public final class IMCConf {
    private static final String TAG = "IMCConf";

    public String ownerId;
    public String userToken;
    /** optional label of the user, part of the registration seed */
    public String userLabel;
    /** id of this device, filled by ImcManager from the device DRM engine */
    public String deviceId;
    public PlaybackFlag playbackFlag = PlaybackFlag.on;

    private String accUrl;
    private String primary;
    private String cdnUrl;
    private String cdnProfile;
    private int minBandwidth;
    private int maxBandwidth;
    private long maxFilesize;
    private int profileType;

    public IMCConf(String accUrl, String ownerId, String userToken) {
        this.accUrl = trimSlash(accUrl);
        this.ownerId = ownerId;
        this.userToken = userToken;
    }

    private static String trimSlash(String url) {
        if (url == null) {
            return "";
        }
        String trimmed = url.trim();
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }

    /** the ACC server, without a trailing slash */
    public String getRegUrl() {
        return accUrl;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getUserToken() {
        return userToken;
    }

    /** primary credentials sent with the registration, or null */
    public String getPrimary() {
        return primary;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getCdnProfile() {
        return cdnProfile;
    }

    public void setCdnProfile(String cdnProfile) {
        this.cdnProfile = cdnProfile;
    }

    /** in kbps */
    public int getMinBandwidth() {
        return minBandwidth;
    }

    public void setMinBandwidth(int minBandwidth) {
        this.minBandwidth = minBandwidth;
    }

    /** in kbps */
    public int getMaxBandwidth() {
        return maxBandwidth;
    }

    public void setMaxBandwidth(int maxBandwidth) {
        this.maxBandwidth = maxBandwidth;
    }

    /** 0 for no limit, below 0 for the limit of the media rights */
    public long getMaxFilesize() {
        return maxFilesize;
    }

    /** 0 for phones and tablets, 1 for a desktop-class device, 3 for a TV box */
    public int getProfileType() {
        return profileType;
    }

    /**
     * Logs the configuration; the user token is left out.
     */
    public void logImcConf() {
        CytetorLog.info(TAG, "acc url: " + accUrl + ", owner: " + ownerId + ", cdn url: " + cdnUrl
                + ", cdn profile: " + cdnProfile + ", bandwidth: " + minBandwidth + "-" + maxBandwidth
                + " kbps, profile type: " + profileType);
    }
}
