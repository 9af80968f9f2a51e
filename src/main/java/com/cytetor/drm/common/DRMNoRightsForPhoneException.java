package com.cytetor.drm.common;

public class DRMNoRightsForPhoneException extends Exception {
    public DRMNoRightsForPhoneException() {
        super();
    }

    public DRMNoRightsForPhoneException(String message) {
        super(message);
    }
}
