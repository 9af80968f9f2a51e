package com.cytetor.drm.common;

/**
 * The device clock is earlier than the DRM agent last saw it, so time-bound rights cannot be
 * trusted.
 */
public class DRMClockMovedBackException extends Exception {
    public DRMClockMovedBackException(String message) {
        super(message);
    }
}
