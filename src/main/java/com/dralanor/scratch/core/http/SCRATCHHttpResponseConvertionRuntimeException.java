package com.dralanor.scratch.core.http;

/**
 * Thrown when converting a response fails for another reason than a malformed body. The message
 * describes the request and the cause keeps the original exception.
 */
public class SCRATCHHttpResponseConvertionRuntimeException extends RuntimeException {

    public SCRATCHHttpResponseConvertionRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
