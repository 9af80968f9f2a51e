package com.cytetor.drm.common;

public class DRMInvalidMessageException extends Exception {
    public DRMInvalidMessageException() {
        super();
    }

    public DRMInvalidMessageException(String message) {
        super(message);
    }
}
