package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Turns the JSON body of a successful HTTP response into the value of an operation.
 */
public interface SCRATCHHttpJsonResponseMapper<T> {

    T mapObject(SCRATCHJsonRootNode jsonRootNode);
}
