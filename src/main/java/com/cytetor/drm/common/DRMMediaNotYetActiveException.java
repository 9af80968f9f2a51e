package com.cytetor.drm.common;

/**
 * The media rights start later than now.
 */
public class DRMMediaNotYetActiveException extends Exception {
    public DRMMediaNotYetActiveException(String message) {
        super(message);
    }
}
