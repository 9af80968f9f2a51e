package com.cytetor.drm.common;

/**
 * The media may not play while a wired or secondary display is connected.
 */
public class DRMNoRightsForHDMIException extends Exception {
    public DRMNoRightsForHDMIException(String message) {
        super(message);
    }
}
