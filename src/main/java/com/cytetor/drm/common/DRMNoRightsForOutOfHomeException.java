package com.cytetor.drm.common;

public class DRMNoRightsForOutOfHomeException extends Exception {
    public DRMNoRightsForOutOfHomeException() {
        super();
    }

    public DRMNoRightsForOutOfHomeException(String message) {
        super(message);
    }
}
