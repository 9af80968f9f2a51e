/*
 * Holds request settings with no setters. createGetRequest fills in a path and GET, while headers
 * and parameters stay empty and the body stays null.
 */
package ca.evtara.fiberemote.core.http.impl;

import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;

import java.util.Collections;
import java.util.Map;

public class HttpRequestParameterImpl implements HttpRequestParameter
{
    private String requestPath;
    private HttpMethod httpMethod;
    private final Map<String, String> headers;
    private final Map<String, Object> parameters;
    private HttpRequestBody requestBody;

    /**
     * Leaves path, method and body null; only createGetRequest sets the first two.
     */
    public HttpRequestParameterImpl()
    {
        // Collections.emptyMap returns an immutable map and these fields are final, so every
        // instance keeps empty headers and parameters.
        headers = Collections.emptyMap();
        parameters = Collections.emptyMap();
    }

    public static HttpRequestParameterImpl createGetRequest(String requestPath)
    {
        final HttpRequestParameterImpl httpRequestParameter = new HttpRequestParameterImpl();
        httpRequestParameter.requestPath = requestPath;
        httpRequestParameter.httpMethod = HttpMethod.GET;
        return httpRequestParameter;
    }

    @Override
    public String getRequestPath()
    {
        return requestPath;
    }

    public HttpMethod getHttpMethod()
    {
        return httpMethod;
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public Map<String, Object> getParameters()
    {
        return parameters;
    }

    @Override
    public HttpRequestBody getRequestBody()
    {
        return requestBody;
    }
}
