package com.dralanor.gohttp;

/**
 * Adds credentials (headers, parameters) to a request before it is logged and sent.
 */
public interface AuthStrategy {
    void addAuthData(GoRequest request);
}
