package com.cytetor.drm.common;

public class DRMNoRightsForCellException extends Exception {
    public DRMNoRightsForCellException() {
        super();
    }

    public DRMNoRightsForCellException(String message) {
        super(message);
    }
}
