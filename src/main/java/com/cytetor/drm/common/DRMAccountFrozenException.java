package com.cytetor.drm.common;

public class DRMAccountFrozenException extends Exception {
    public DRMAccountFrozenException() {
        super();
    }

    public DRMAccountFrozenException(String message) {
        super(message);
    }
}
