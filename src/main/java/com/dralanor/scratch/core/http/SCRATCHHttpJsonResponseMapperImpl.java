/*
 * Adapts a JSON mapper to HTTP responses by passing the response's parsed JSON body to
 * mapObject(JSON).
 */
package com.dralanor.scratch.core.http;

public abstract class SCRATCHHttpJsonResponseMapperImpl<T> implements SCRATCHHttpJsonResponseMapper<T>, SCRATCHHttpResponseMapper<T> {

    @Override
    public T mapObject(SCRATCHHttpResponse httpResponse) {
        return mapObject(httpResponse.getJsonBody());
    }

}
