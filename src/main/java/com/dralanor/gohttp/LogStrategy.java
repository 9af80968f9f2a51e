package com.dralanor.gohttp;

import java.util.List;
import java.util.Map;

/**
 * Receives each step of a request: before sending, a success response, an error response (status
 * 400 and up), a communication error (the request could not be sent or read) and any other
 * exception.
 */
public interface LogStrategy {
    void logBeforeSendingRequest(GoRequest request);

    void logSuccessResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields);

    void logErrorResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields, byte[] responseBody);

    void logCommunicationError(GoRequest request, Exception exception);

    void logException(GoRequest request, Exception exception);
}
