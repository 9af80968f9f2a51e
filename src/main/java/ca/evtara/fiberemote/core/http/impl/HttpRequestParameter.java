/*
 * Read-only description of a request to build: path, verb, headers, query parameters and body.
 */
package ca.evtara.fiberemote.core.http.impl;

import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;

import java.util.Map;

public interface HttpRequestParameter
{
    String getRequestPath();
    HttpMethod getHttpMethod();
    Map<String, String> getHeaders();
    Map<String, Object> getParameters();
    HttpRequestBody getRequestBody();
}
