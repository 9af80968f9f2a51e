package com.dralanor.gohttp.exception;

/**
 * The server answered with an error status (400 and up). The message is the status line's reason
 * phrase; the response bytes are the error body, or null when it had none.
 */
public class GoRequestServerException extends Exception {
    private final int statusCode;
    private final byte[] responseBytes;

    public GoRequestServerException(int statusCode, String message, byte[] responseBytes) {
        super(message);
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }
}
