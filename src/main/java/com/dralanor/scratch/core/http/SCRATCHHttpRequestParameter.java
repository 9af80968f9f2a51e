package com.dralanor.scratch.core.http;

import java.util.Map;

/**
 * Everything an HTTP operation sends: the path, the method, the query parameters, the headers
 * added to those of the header provider, and the body.
 */
public interface SCRATCHHttpRequestParameter {

    String getRequestPath();

    SCRATCHHttpMethod getHttpMethod();

    Map<String, String> getHeaders();

    Map<String, Object> getParameters();

    SCRATCHHttpRequestBody getRequestBody();
}
