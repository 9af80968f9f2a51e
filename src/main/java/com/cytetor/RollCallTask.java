package com.cytetor;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.IMCConf;
import com.cytetor.drm.common.DRMAccountFrozenException;
import com.cytetor.drm.common.DRMBlockedDeviceException;
import com.cytetor.drm.common.DRMBlockedUserException;
import com.cytetor.drm.common.DRMClockMovedBackException;
import com.cytetor.drm.common.DRMConfigFileException;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMInvalidUserException;

/**
 * The roll call of one media on its own thread: it asks the ACC server for the media's roll (its
 * rates, CDNs, tracks and markers), takes the DRM rights the answer carries in &lt;rights&gt; and
 * the playback licences in &lt;licenses&gt;, and reports ROLL_CALL to its listener with the status
 * (0 on success, else the HTTP status, the server's error code or the DRM error code), a message,
 * the answer (the roll document) and the media id as tag.
 */
public final class RollCallTask extends AMP {
    private final String playToken;
    private final int sequence;
    private final String mediaId;
    private final int mediaType;
    private final String sessionId;

    public RollCallTask(IMCConf conf, DrmAgent drm, String playToken, int sequence, String mediaId, int mediaType,
            String sessionId) {
        super(conf, drm, 0);
        this.playToken = playToken;
        this.sequence = sequence;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.sessionId = sessionId;
    }

    public final void setListener(MediaPlayerController listener) {
        setPlayer(listener);
    }

    private static String param(String name, Object value) {
        return value == null ? "" : "&" + name + "=" + Utils.urlEncode(value.toString());
    }

    final String buildUrl() {
        return config.getRegUrl() + "/client/rollcall?owner_uid=" + Utils.urlEncode(config.getOwnerId())
                + "&user_token=" + Utils.urlEncode(config.getUserToken()) + param("media_uid", mediaId)
                + "&mode=" + mediaType + "&seq=" + sequence + param("session_id", sessionId)
                + param("play_token", playToken) + param("cdn_profile", config.getCdnProfile());
    }

    /**
     * Takes the rights and licences of the answer; returns 0 or the error code of the DRM
     * failure, with its text in message.
     */
    final int takeDrm(String answer, StringBuilder message) {
        String rights = AdsController.extractElement(answer, "rights", false);
        try {
            if (rights != null && rights.trim().length() != 0) {
                deviceInfo.acquireRights(mediaId, rights.trim(), Utils.streamTypeOf(mediaType), FlagValue.off,
                        ConnectionState.idle);
            }
            String licenses = AdsController.extractElement(answer, "licenses", true);
            String current = deviceInfo.currentContentId;
            if (licenses != null && current != null) {
                LicenseResponse licenseResponse = new LicenseResponse(licenses);
                if (licenseResponse.licenses.get(current) != null) {
                    deviceInfo.licenseStore = licenseResponse;
                }
            }
            return 0;
        } catch (DRMInvalidMessageException e) {
            message.append("DRM invalid message: ").append(e.getMessage());
            return 215;
        } catch (DRMInvalidUserException e) {
            message.append("Invalid user: ").append(e.getMessage());
            return 212;
        } catch (DRMBlockedUserException e) {
            message.append("user is blocked: ").append(e.getMessage());
            return 100;
        } catch (DRMBlockedDeviceException e) {
            message.append("device is blocked: ").append(e.getMessage());
            return 100;
        } catch (DRMInvalidMediaRightsException e) {
            message.append("media rights is invalid: ").append(e.getMessage());
            return 202;
        } catch (DRMConfigFileException e) {
            message.append("DRM config file exception: ").append(e.getMessage());
            return 203;
        } catch (DRMClockMovedBackException e) {
            message.append("clock moved back: ").append(e.getMessage());
            return 207;
        } catch (DRMAccountFrozenException e) {
            message.append("account frozen: ").append(e.getMessage());
            return 506;
        }
    }

    @Override
    public final void run() {
        logTag = "RollCall-Thread:" + Thread.currentThread().getId();
        generateHttpHeaders();
        StringBuilder answer = new StringBuilder();
        StringBuilder message = new StringBuilder();
        int status;
        HttpRequest request = new HttpRequest(deviceInfo, buildUrl(), httpHeaders);
        connection = request;
        status = request.fetch(answer);
        if (status != 0) {
            message.append("roll call failed: ").append(answer);
        } else {
            ServerResponse serverResponse = new ServerResponse(answer.toString());
            if (serverResponse.errorMessage != null && serverResponse.errorMessage.length() != 0) {
                message.append(serverResponse.errorMessage);
                try {
                    status = Integer.parseInt(serverResponse.errorCode);
                } catch (NumberFormatException e) {
                    status = 100;
                }
            } else {
                status = takeDrm(answer.toString(), message);
            }
        }
        CytetorLog.debug(logTag, "roll call for " + mediaId + " returned " + status);
        if (player != null) {
            player.onAmpTransactionNotification(RequestType.ROLL_CALL, status, message.toString(),
                    status == 0 ? answer.toString() : null, mediaId);
        }
    }
}
