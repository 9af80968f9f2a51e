package com.cytetor.drm.common;

public class DRMNoRightsForSTBException extends Exception {
    public DRMNoRightsForSTBException() {
        super();
    }

    public DRMNoRightsForSTBException(String message) {
        super(message);
    }
}
