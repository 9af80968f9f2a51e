package com.cytetor.drm.common;

/**
 * The media may not play over Wi-Fi.
 */
public class DRMNoRightsForWifiException extends Exception {
    public DRMNoRightsForWifiException(String message) {
        super(message);
    }
}
