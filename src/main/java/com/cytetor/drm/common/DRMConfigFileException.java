package com.cytetor.drm.common;

/**
 * A DRM file of the device (a registration, a stored rights message, the device key file) cannot
 * be read, written or validated.
 */
public class DRMConfigFileException extends Exception {
    public DRMConfigFileException(String message) {
        super(message);
    }
}
