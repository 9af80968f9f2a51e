package com.dralanor.scratch.core.http;

/**
 * Turns a successful HTTP response into the value of an operation.
 */
public interface SCRATCHHttpResponseMapper<T> {

    T mapObject(SCRATCHHttpResponse httpResponse);
}
