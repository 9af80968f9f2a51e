package com.cytetor.drm.common;

public class DRMMediaNotYetActiveException extends Exception {
    public DRMMediaNotYetActiveException() {
        super();
    }

    public DRMMediaNotYetActiveException(String message) {
        super(message);
    }
}
