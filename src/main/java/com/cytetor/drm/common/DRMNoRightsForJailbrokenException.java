package com.cytetor.drm.common;

/**
 * The media may not play on a rooted device.
 */
public class DRMNoRightsForJailbrokenException extends Exception {
    public DRMNoRightsForJailbrokenException(String message) {
        super(message);
    }
}
