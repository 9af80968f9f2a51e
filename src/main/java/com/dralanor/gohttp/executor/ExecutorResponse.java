package com.dralanor.gohttp.executor;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A raw response as the executor received it: status line, header fields and body stream.
 */
public class ExecutorResponse {
    private final int statusCode;
    private final String responseMessage;
    private final Map<String, List<String>> headerFields;
    private final InputStream inputStream;

    public ExecutorResponse(int statusCode, String responseMessage, Map<String, List<String>> headerFields, InputStream inputStream) {
        this.statusCode = statusCode;
        this.responseMessage = responseMessage;
        this.headerFields = headerFields;
        this.inputStream = inputStream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
