/*
 * Describes a failed HTTP exchange: status code, message, raw body and that body parsed as JSON.
 */
package ca.evtara.fiberemote.core.http;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

public interface HttpError
{
    int getHttpCode();
    String getMessage();
    String getBody();
    SCRATCHJsonRootNode getJsonBody();
}
