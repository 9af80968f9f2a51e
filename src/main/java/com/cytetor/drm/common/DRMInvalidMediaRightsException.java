package com.cytetor.drm.common;

/**
 * Media rights are missing or malformed.
 */
public class DRMInvalidMediaRightsException extends Exception {
    public DRMInvalidMediaRightsException() {
        super();
    }

    public DRMInvalidMediaRightsException(String message) {
        super(message);
    }
}
