package com.cytetor.drm.common;

/**
 * A DRM message does not open, is not for this client or device, or is malformed.
 */
public class DRMInvalidMessageException extends Exception {
    public DRMInvalidMessageException(String message) {
        super(message);
    }
}
