/*
 * Defines how a parsed JSON response root becomes a typed object. It includes a nested
 * implementation that hands the root node directly to one SCRATCHJsonMapper.
 */
package ca.evtara.fiberemote.core.http.impl;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;

public interface HttpRequestMapper<T> {

    public T mapObject(SCRATCHJsonRootNode jsonRootNode);

    static class SingleObjectHttpRequestMapper<T> implements HttpRequestMapper<T> {
        final SCRATCHJsonMapper<T> jsonMapper;

        public SingleObjectHttpRequestMapper(SCRATCHJsonMapper<T> jsonMapper) {
            this.jsonMapper = jsonMapper;
        }

        @Override
        public T mapObject(SCRATCHJsonRootNode jsonRootNode) {
            // Passes the root node through untouched, so the result is exactly what the wrapped
            // mapper produces.
            return this.jsonMapper.mapObject(jsonRootNode);
        }
    }
}
