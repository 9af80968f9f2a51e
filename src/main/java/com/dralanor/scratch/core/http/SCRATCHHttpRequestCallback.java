package com.dralanor.scratch.core.http;

/**
 * Receives the outcome of SCRATCHHttpRequest.execute: a response with any status code, or an
 * error when no usable response came back.
 */
public interface SCRATCHHttpRequestCallback {

    void didReceiveResponse(SCRATCHHttpResponse response);

    void didReceiveError(SCRATCHHttpError error);
}
