package com.cytetor.drm.common;

public class DRMBlockedDeviceException extends Exception {
    public DRMBlockedDeviceException() {
        super();
    }

    public DRMBlockedDeviceException(String message) {
        super(message);
    }
}
