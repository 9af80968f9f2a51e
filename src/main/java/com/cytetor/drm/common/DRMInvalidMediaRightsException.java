package com.cytetor.drm.common;

public class DRMInvalidMediaRightsException extends Exception {
    public DRMInvalidMediaRightsException() {
        super();
    }

    public DRMInvalidMediaRightsException(String message) {
        super(message);
    }
}
