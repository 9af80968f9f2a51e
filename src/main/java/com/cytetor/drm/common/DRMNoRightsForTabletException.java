package com.cytetor.drm.common;

public class DRMNoRightsForTabletException extends Exception {
    public DRMNoRightsForTabletException() {
        super();
    }

    public DRMNoRightsForTabletException(String message) {
        super(message);
    }
}
