package com.cytetor.drm.common;

public class DRMNoRightsForJailbrokenException extends Exception {
    public DRMNoRightsForJailbrokenException() {
        super();
    }

    public DRMNoRightsForJailbrokenException(String message) {
        super(message);
    }
}
