package com.cytetor.drm.common;

public class DRMInvalidUserException extends Exception {
    public DRMInvalidUserException() {
        super();
    }

    public DRMInvalidUserException(String message) {
        super(message);
    }
}
