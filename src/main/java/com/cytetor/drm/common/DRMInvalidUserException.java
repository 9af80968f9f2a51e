package com.cytetor.drm.common;

/**
 * The ACC server does not know the user.
 */
public class DRMInvalidUserException extends Exception {
    public DRMInvalidUserException(String message) {
        super(message);
    }
}
