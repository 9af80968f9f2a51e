package com.cytetor.drm.common;

public class DRMMediaRightsExpiredException extends Exception {
    public DRMMediaRightsExpiredException() {
        super();
    }

    public DRMMediaRightsExpiredException(String message) {
        super(message);
    }
}
