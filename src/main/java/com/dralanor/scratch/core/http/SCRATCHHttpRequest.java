package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.event.SCRATCHCancelable;

/**
 * One HTTP request, built by a SCRATCHHttpRequestFactory. execute() reports the response or the
 * error to the callback; cancel() aborts a request in flight.
 */
public interface SCRATCHHttpRequest extends SCRATCHCancelable {

    void execute(SCRATCHHttpRequestCallback httpRequestCallback);

    String getUrl();

    String getMethod();
}
