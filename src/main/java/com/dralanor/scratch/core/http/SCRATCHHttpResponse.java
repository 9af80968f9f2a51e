package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.Map;

/**
 * A completed response: status, headers and the body, available both raw and parsed as JSON.
 */
public interface SCRATCHHttpResponse {
    int getStatusCode();

    Map<String, String> getHeaders();

    SCRATCHJsonRootNode getJsonBody();

    String getBody();

    enum ResponseSource {
        UNKNOWN, NETWORK, CACHE;
    }
    /**
     * Gets the source of the response
     * @return The source of the response
     */
    ResponseSource getSource();
}
