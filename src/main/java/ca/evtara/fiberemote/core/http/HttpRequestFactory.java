/*
 * Creates HttpRequest objects for each of the four verbs from a request path, query parameters,
 * headers and a timeout in seconds. Only the POST and PUT variants take an HttpRequestBody. The
 * caller then runs the returned request through HttpRequest.execute with an HttpRequestCallback.
 */
package ca.evtara.fiberemote.core.http;

import java.util.Map;

public interface HttpRequestFactory
{
    HttpRequest createNewGetRequest(String requestPath, Map<String, Object> parameters, Map<String, String> headers, int timeoutSeconds);

    HttpRequest createNewPostRequest(String requestPath, Map<String, Object> parameters, Map<String, String> headers, HttpRequestBody httpRequestBody, int timeoutSeconds);

    HttpRequest createNewPutRequest(String requestPath, Map<String, Object> parameters, Map<String, String> headers, HttpRequestBody httpRequestBody, int timeoutSeconds);

    HttpRequest createNewDeleteRequest(String requestPath, Map<String, Object> parameters, Map<String, String> headers, int timeoutSeconds);
}
