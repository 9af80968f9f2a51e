package com.cytetor.drm.common;

/**
 * The media may not play on a phone.
 */
public class DRMNoRightsForPhoneException extends Exception {
    public DRMNoRightsForPhoneException(String message) {
        super(message);
    }
}
