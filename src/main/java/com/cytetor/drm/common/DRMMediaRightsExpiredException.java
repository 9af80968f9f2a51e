package com.cytetor.drm.common;

/**
 * The media rights have ended or their plays are used up.
 */
public class DRMMediaRightsExpiredException extends Exception {
    public DRMMediaRightsExpiredException(String message) {
        super(message);
    }
}
