package com.cytetor.drm.common;

/**
 * The media may not play on a set-top box.
 */
public class DRMNoRightsForSTBException extends Exception {
    public DRMNoRightsForSTBException(String message) {
        super(message);
    }
}
