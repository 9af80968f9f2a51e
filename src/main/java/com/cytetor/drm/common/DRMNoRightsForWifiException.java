package com.cytetor.drm.common;

public class DRMNoRightsForWifiException extends Exception {
    public DRMNoRightsForWifiException() {
        super();
    }

    public DRMNoRightsForWifiException(String message) {
        super(message);
    }
}
