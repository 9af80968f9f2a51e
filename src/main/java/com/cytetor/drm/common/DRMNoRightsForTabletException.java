package com.cytetor.drm.common;

/**
 * The media may not play on a tablet.
 */
public class DRMNoRightsForTabletException extends Exception {
    public DRMNoRightsForTabletException(String message) {
        super(message);
    }
}
