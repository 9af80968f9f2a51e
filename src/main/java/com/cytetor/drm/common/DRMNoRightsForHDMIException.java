package com.cytetor.drm.common;

public class DRMNoRightsForHDMIException extends Exception {
    public DRMNoRightsForHDMIException() {
        super();
    }

    public DRMNoRightsForHDMIException(String message) {
        super(message);
    }
}
