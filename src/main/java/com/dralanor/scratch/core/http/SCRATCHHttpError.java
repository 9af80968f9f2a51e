package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * A failed HTTP exchange: the status code (0 when there is none), a message and the body, raw and
 * as JSON.
 */
public interface SCRATCHHttpError {

    int getHttpCode();

    String getMessage();

    String getBody();

    SCRATCHJsonRootNode getJsonBody();
}
