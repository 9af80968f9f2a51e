/*
 * Creates one request per HTTP method. SCRATCHAbstractHttpOperation.preExecute calls these methods
 * with the resolved URL, its getParameters map, a copy of the fetched headers, the timeout and the
 * cache policy. GET is the only method without a body argument; DELETE takes one like POST, PUT
 * and PATCH. Each method returns a SCRATCHHttpRequest that the operation stores, executes with a
 * callback, and can cancel.
 */
package com.dralanor.scratch.core.http;

import java.util.Map;

public interface SCRATCHHttpRequestFactory {

    /**
     * Create a new HTTP GET request.
     */
    SCRATCHHttpRequest createNewGetRequest(final String url, final Map<String, Object> params, final Map<String, String> headers, final int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    /**
     * Create a new HTTP POST request.
     */
    SCRATCHHttpRequest createNewPostRequest(final String url, final Map<String, Object> params, final Map<String, String> headers, final SCRATCHHttpRequestBody httpRequestBody, final int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    /**
     * Create a new HTTP PUT request.
     */
    SCRATCHHttpRequest createNewPutRequest(final String url, final Map<String, Object> params, final Map<String, String> headers, final SCRATCHHttpRequestBody httpRequestBody, final int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    /**
     * Create a new HTTP PATCH request.
     */
    SCRATCHHttpRequest createNewPatchRequest(final String url, final Map<String, Object> params, final Map<String, String> headers, final SCRATCHHttpRequestBody httpRequestBody, final int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);

    /**
     * Create a new HTTP DELETE request.
     */
    SCRATCHHttpRequest createNewDeleteRequest(final String url, final Map<String, Object> params, final Map<String, String> headers, final SCRATCHHttpRequestBody httpRequestBody, final int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy);
}
