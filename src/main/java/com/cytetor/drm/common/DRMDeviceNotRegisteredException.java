package com.cytetor.drm.common;

public class DRMDeviceNotRegisteredException extends Exception {
    public DRMDeviceNotRegisteredException() {
        super();
    }

    public DRMDeviceNotRegisteredException(String message) {
        super(message);
    }
}
