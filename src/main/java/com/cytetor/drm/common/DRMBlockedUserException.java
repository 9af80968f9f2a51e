package com.cytetor.drm.common;

/**
 * The ACC server has blocked the user.
 */
public class DRMBlockedUserException extends Exception {
    public DRMBlockedUserException(String message) {
        super(message);
    }
}
