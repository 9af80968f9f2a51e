package com.cytetor.drm.common;

/**
 * The media may only play on the home network.
 */
public class DRMNoRightsForOutOfHomeException extends Exception {
    public DRMNoRightsForOutOfHomeException(String message) {
        super(message);
    }
}
