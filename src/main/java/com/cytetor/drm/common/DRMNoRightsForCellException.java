package com.cytetor.drm.common;

/**
 * The media may not play over a cellular network.
 */
public class DRMNoRightsForCellException extends Exception {
    public DRMNoRightsForCellException(String message) {
        super(message);
    }
}
