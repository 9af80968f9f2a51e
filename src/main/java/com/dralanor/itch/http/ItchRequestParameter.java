/*
 * Describes one HTTP request for the SCRATCH HTTP layer: its path, method, headers, parameters and
 * body. It is built through a fluent Builder that one of the four method factories starts. The
 * path is not stored as given. build() passes the template and the collected path variables to the
 * scope's property resolver, so they are substituted at build time. The header and parameter maps
 * go to the instance as the builder's own LinkedHashMaps, which keeps insertion order.
 */
package com.dralanor.itch.http;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItchRequestParameter implements SCRATCHHttpRequestParameter {

    private String requestPath;
    private SCRATCHHttpMethod httpMethod;
    private Map<String, String> headers;
    private Map<String, Object> parameters;
    private SCRATCHHttpRequestBody body;

    private ItchRequestParameter(String requestPath, SCRATCHHttpMethod httpMethod, Map<String, String> headers, Map<String, Object> parameters, SCRATCHHttpRequestBody body) {
        this.requestPath = requestPath;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.parameters = parameters;
        this.body = body;
    }

    @Override
    public String getRequestPath() {
        return requestPath;
    }

    @Override
    public SCRATCHHttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the builder's map itself, not a copy.
        return headers;
    }

    @Override
    public Map<String, Object> getParameters() {
        return parameters;
    }

    @Override
    public SCRATCHHttpRequestBody getRequestBody() {
        return body;
    }

    public static Builder get(String pathTemplate) {
        return new Builder(SCRATCHHttpMethod.GET, pathTemplate);
    }

    public static Builder post(String pathTemplate) {
        return new Builder(SCRATCHHttpMethod.POST, pathTemplate);
    }

    public static Builder put(String pathTemplate) {
        return new Builder(SCRATCHHttpMethod.PUT, pathTemplate);
    }

    public static Builder delete(String pathTemplate) {
        return new Builder(SCRATCHHttpMethod.DELETE, pathTemplate);
    }


    public static class Builder {

        private SCRATCHHttpRequestBody body;
        /**
         * Used only at build time as the variables for resolving pathTemplate; it is not kept on
         * the built request.
         */
        private Map<String, Object> pathVariables = new LinkedHashMap<>();
        private Map<String, Object> parameters = new LinkedHashMap<>();
        private Map<String, String> headers = new LinkedHashMap<>();
        private SCRATCHHttpMethod method;
        private String pathTemplate;

        private Builder(SCRATCHHttpMethod method, String pathTemplate) {
            this.method = method;
            this.pathTemplate = pathTemplate;
        }

        /**
         * A repeated name overwrites the earlier value, keeping its original position in the map.
         */
        public Builder pathVariable(String name, Object value) {
            pathVariables.put(name, value);
            return this;
        }

        public Builder param(String name, Object value) {
            // A null value is skipped instead of stored, so a later null does not clear an earlier
            // value: param("a", 1).param("a", null) leaves a=1.
            if (value != null) {
                parameters.put(name, value);
            }
            return this;
        }

        public Builder header(String name, String value) {
            // Unlike param, a null value is stored here.
            headers.put(name, value);
            return this;
        }

        public Builder body(SCRATCHHttpRequestBody body) {
            this.body = body;
            return this;
        }

        public ItchRequestParameter build(ItchScope scope) {
            // The scope is needed only for its property resolver. Because the maps are shared
            // rather than copied, calling the builder again after build changes the headers and
            // parameters of the request already built.
            return new ItchRequestParameter(scope.getPropertyResolver().resolve(pathTemplate, pathVariables), method, headers, parameters, body);
        }
    }
}
