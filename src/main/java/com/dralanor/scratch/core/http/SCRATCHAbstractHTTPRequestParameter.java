package com.dralanor.scratch.core.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameter for a GET with no query parameters, no extra headers and no body; subclasses
 * supply the path and override what differs.
 */
public abstract class SCRATCHAbstractHTTPRequestParameter implements SCRATCHHttpRequestParameter {

    @Override
    public SCRATCHHttpMethod getHttpMethod() {
        return SCRATCHHttpMethod.GET;
    }

    /**
     * A new map on each call, so a caller may add to it.
     */
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, Object> getParameters() {
        return new HashMap<String, Object>();
    }

    @Override
    public SCRATCHHttpRequestBody getRequestBody() {
        return null;
    }
}
