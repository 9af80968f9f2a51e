package com.cytetor;

import com.cytetor.drm.common.DRMConfigFileException;

/**
 * The DRM agent's message keys: it derives the keyed DRM header of a registration, validates and
 * loads the device key file that seeds the message tables, and holds the messenger that seals and
 * opens the agent's DRM messages.
 */
public final class HashCalculator {
    final DrmMessenger messenger = new DrmMessenger();
    public final PaddingCodec validator = messenger.seedCalc;

    /**
     * The sealed DRM message of payload for ownerId; flag 0 seals it with the half key of
     * clientId and keyName, 1 with the key of the message tables.
     */
    public final String deriveHalfKey(String payload, String clientId, String keyName, String deviceId,
            String extra, String ownerId, int flag) {
        return messenger.encodeMessage(payload, clientId, keyName, deviceId, extra, ownerId, flag);
    }

    /**
     * Seeds the message tables with a device key file, which must validate for this owner, user
     * and device key.
     */
    public final void load(byte[] keyFile, String ownerId, String userToken, String deviceKey)
            throws DRMConfigFileException {
        if (keyFile == null || validator.decodeToken(new String(keyFile), ownerId, userToken, deviceKey) == 0L) {
            throw new DRMConfigFileException("the device key file does not validate");
        }
        messenger.setSeed(keyFile, ownerId, userToken, deviceKey);
    }
}
