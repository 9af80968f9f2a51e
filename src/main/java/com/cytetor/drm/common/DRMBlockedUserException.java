package com.cytetor.drm.common;

public class DRMBlockedUserException extends Exception {
    public DRMBlockedUserException() {
        super();
    }

    public DRMBlockedUserException(String message) {
        super(message);
    }
}
