package com.dralanor.gohttp.exception;

/**
 * The request could not be built, sent or read; no server status is known.
 */
public class GoRequestException extends Exception {
    public GoRequestException(String message) {
        super(message);
    }

    public GoRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
