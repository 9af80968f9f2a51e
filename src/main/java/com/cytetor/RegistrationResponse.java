package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMBlockedUserException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMInvalidUserException;

/**
 * The ACC server's answer to a device registration. Its &lt;registration&gt; element holds a DRM
 * message for this client, key and device model whose payload is
 * "subscriber;subscription;status", status being "active", "blocked" (the user is blocked) or
 * "invalid" (the server does not know the user).
 */
public final class RegistrationResponse {
    public final String subscriberId;
    public final String subscription;

    private RegistrationResponse(String subscriberId, String subscription) {
        this.subscriberId = subscriberId;
        this.subscription = subscription;
    }

    public static RegistrationResponse parse(HashCalculator calculator, String response, String deviceKey,
            String deviceModel, String clientId)
            throws DRMBlockedUserException, DRMInvalidUserException, DRMInvalidMessageException {
        String message = AdsController.extractElement(response, "registration", false);
        if (message == null || message.trim().length() == 0) {
            throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
        }
        DrmMessenger messenger = calculator.messenger;
        String payload;
        synchronized (messenger) {
            messenger.decodeMessage(message.trim(), clientId, deviceKey, deviceModel, null, null, ConnectionState.idle);
            if (!messenger.valid) {
                throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
            }
            payload = messenger.signature;
        }
        String[] fields = AnalyticsRecorder.split(payload, Constants.FIELD_SEPARATOR);
        if (fields.length != 3 || fields[0].trim().length() == 0) {
            throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
        }
        if (fields[2].equals("blocked")) {
            throw new DRMBlockedUserException("the user " + fields[0] + " is blocked");
        }
        if (fields[2].equals("invalid")) {
            throw new DRMInvalidUserException("the user " + fields[0] + " is not known");
        }
        if (!fields[2].equals("active")) {
            throw new DRMInvalidMessageException(Constants.INVALID_MESSAGE);
        }
        return new RegistrationResponse(fields[0], fields[1]);
    }
}
