package com.cytetor.drm.common;

public class DRMConfigFileException extends Exception {
    public DRMConfigFileException() {
        super();
    }

    public DRMConfigFileException(String message) {
        super(message);
    }
}
