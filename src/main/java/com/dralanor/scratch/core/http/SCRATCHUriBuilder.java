package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a request path: the base path as given, then each path segment encoded and joined with
 * "/", then the query parameters encoded, in the order they were added. For example base path
 * "/api", segments "a b" and "c", parameter q=1&2 give "/api/a%20b/c?q=1%262".
 */
public class SCRATCHUriBuilder {

    /**
     * Written as is, so it may hold a token that is replaced later.
     */
    protected String basePath;
    private final List<String> pathSegments = new ArrayList<String>();
    private final Map<String, String> queryParameters = new LinkedHashMap<String, String>();

    public SCRATCHUriBuilder setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public SCRATCHUriBuilder addPathSegment(String pathSegment) {
        pathSegments.add(SCRATCHURIEncoder.encode(pathSegment, SCRATCHUriComponent.PATH_SEGMENT));
        return this;
    }

    /**
     * A parameter added twice keeps its first position and its last value. A null value is sent
     * as an empty value.
     */
    public SCRATCHUriBuilder addQueryParameter(String name, String value) {
        queryParameters.put(name, SCRATCHStringUtils.defaultString(value));
        return this;
    }

    /**
     * A GET of the path this builder gives.
     */
    public SCRATCHHttpRequestParameter asHttpGetRequestParameter() {
        final String requestPath = toString();
        return new SCRATCHAbstractHTTPRequestParameter() {
            @Override
            public String getRequestPath() {
                return requestPath;
            }
        };
    }

    /**
     * Without a base path the result starts with "/", so it can be appended to a base URL.
     */
    @Override
    public String toString() {
        StringBuilder uri = new StringBuilder(SCRATCHStringUtils.defaultString(basePath));

        for (String pathSegment : pathSegments) {
            if (uri.length() == 0 || uri.charAt(uri.length() - 1) != '/') {
                uri.append('/');
            }
            uri.append(pathSegment);
        }

        String separator = "?";
        for (Map.Entry<String, String> queryParameter : queryParameters.entrySet()) {
            uri.append(separator)
                    .append(SCRATCHURIEncoder.encode(queryParameter.getKey(), SCRATCHUriComponent.QUERY_PARAM))
                    .append('=')
                    .append(SCRATCHURIEncoder.encode(queryParameter.getValue(), SCRATCHUriComponent.QUERY_PARAM));
            separator = "&";
        }

        return uri.toString();
    }
}
