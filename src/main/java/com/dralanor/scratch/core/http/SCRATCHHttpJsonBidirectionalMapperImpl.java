/*
 * Maps objects both ways as JSON. Responses are read through the inherited JSON body mapping.
 * mapBody turns an object into a request body using the subclass's objectToString text, encoded as
 * UTF-8.
 */
package com.dralanor.scratch.core.http;

public abstract class SCRATCHHttpJsonBidirectionalMapperImpl<T> extends SCRATCHHttpJsonResponseMapperImpl<T> implements SCRATCHHttpBidirectionalMapper<T> {

    public SCRATCHHttpRequestBody mapBody(T object, String requestContentType, boolean compressBody, boolean deduceBodyLength) {
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(objectToString(object)).setRequestContentType(requestContentType).setCompressBody(compressBody).setDeduceBodyLength(deduceBodyLength).build();
    }

    /**
     * Produces the text that mapBody sends as the request body.
     */
    public abstract String objectToString(T object);

}
