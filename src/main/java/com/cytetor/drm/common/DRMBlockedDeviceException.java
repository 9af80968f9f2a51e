package com.cytetor.drm.common;

/**
 * The ACC server has blocked this device.
 */
public class DRMBlockedDeviceException extends Exception {
    public DRMBlockedDeviceException(String message) {
        super(message);
    }
}
