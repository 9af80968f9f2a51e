package com.cytetor.drm.common;

public class DRMClockMovedBackException extends Exception {
    public DRMClockMovedBackException() {
        super();
    }

    public DRMClockMovedBackException(String message) {
        super(message);
    }
}
