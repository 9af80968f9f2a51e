package com.cytetor.drm.common;

/**
 * The ACC server has frozen the account: no rights are given to it.
 */
public class DRMAccountFrozenException extends Exception {
    public DRMAccountFrozenException(String message) {
        super(message);
    }
}
