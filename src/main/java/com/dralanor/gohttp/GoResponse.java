package com.dralanor.gohttp;

import java.util.List;
import java.util.Map;

/**
 * The transformed payload of a request, with the status code and header fields that GoRequest
 * copies from the executor's raw response.
 */
public class GoResponse<T> {
    private final T value;
    private Map<String, List<String>> headerFields;
    private int statusCode;

    public GoResponse(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
