package com.dralanor.gohttp.log;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes the chosen parts of each request and response to a LoggerAdapter. Only the parts in the
 * set given to setLoggingParts are written; with none set, nothing is.
 */
public class SimpleLogStrategy implements LogStrategy {
    private static final String TAG = "GoHttp";

    public enum LoggingPart {
        BEFORE_REQUEST_URL,
        BEFORE_REQUEST_HEADERS,
        SUCCESS_RESPONSE_STATUS_CODE,
        SUCCESS_RESPONSE_HEADERS,
        ERROR_RESPONSE_STATUS_CODE,
        ERROR_RESPONSE_HEADERS,
        ERROR_RESPONSE_BODY,
        COMMUNICATION_ERRORS,
        EXCEPTIONS
    }

    public interface LoggerAdapter {
        void i(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    private final LoggerAdapter logger;
    private Set<LoggingPart> loggingParts = Collections.emptySet();

    public SimpleLogStrategy(LoggerAdapter logger) {
        this.logger = logger;
    }

    public void setLoggingParts(Set<LoggingPart> loggingParts) {
        this.loggingParts = new HashSet<>(loggingParts);
    }

    private boolean logs(LoggingPart part) {
        return loggingParts.contains(part);
    }

    @Override
    public void logBeforeSendingRequest(GoRequest request) {
        if (logs(LoggingPart.BEFORE_REQUEST_URL)) {
            logger.i(TAG, "--> " + request.getMethod() + " " + request.getEncodedUrl());
        }
        if (logs(LoggingPart.BEFORE_REQUEST_HEADERS)) {
            logger.i(TAG, "--> headers " + request.getEncodedUrl() + ": " + request.getHeaders());
        }
    }

    @Override
    public void logSuccessResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields) {
        if (logs(LoggingPart.SUCCESS_RESPONSE_STATUS_CODE)) {
            logger.i(TAG, "<-- " + statusCode + " " + responseMessage + " " + request.getEncodedUrl());
        }
        if (logs(LoggingPart.SUCCESS_RESPONSE_HEADERS)) {
            logger.i(TAG, "<-- headers " + request.getEncodedUrl() + ": " + headerFields);
        }
    }

    @Override
    public void logErrorResponseReceived(GoRequest request, int statusCode, String responseMessage, Map<String, List<String>> headerFields, byte[] responseBody) {
        if (logs(LoggingPart.ERROR_RESPONSE_STATUS_CODE)) {
            logger.e(TAG, "<-- " + statusCode + " " + responseMessage + " " + request.getEncodedUrl());
        }
        if (logs(LoggingPart.ERROR_RESPONSE_HEADERS)) {
            logger.e(TAG, "<-- headers " + request.getEncodedUrl() + ": " + headerFields);
        }
        if (logs(LoggingPart.ERROR_RESPONSE_BODY)) {
            logger.e(TAG, "<-- body " + request.getEncodedUrl() + ": " + bodyText(responseBody));
        }
    }

    @Override
    public void logCommunicationError(GoRequest request, Exception exception) {
        if (logs(LoggingPart.COMMUNICATION_ERRORS)) {
            logger.e(TAG, "<-- communication error " + request.getEncodedUrl() + ": " + exception.getMessage(), exception);
        }
    }

    @Override
    public void logException(GoRequest request, Exception exception) {
        if (logs(LoggingPart.EXCEPTIONS)) {
            logger.e(TAG, "<-- exception " + request.getEncodedUrl() + ": " + exception.getMessage(), exception);
        }
    }

    private static String bodyText(byte[] responseBody) {
        if (responseBody == null) {
            return "";
        }
        try {
            return new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(responseBody);
        }
    }
}
