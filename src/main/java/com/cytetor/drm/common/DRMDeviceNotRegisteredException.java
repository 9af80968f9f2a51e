package com.cytetor.drm.common;

/**
 * The device has no valid registration with the ACC server.
 */
public class DRMDeviceNotRegisteredException extends Exception {
    public DRMDeviceNotRegisteredException(String message) {
        super(message);
    }
}
