/*
 * Describes a request whose execution returned no response: HTTP code 0, a fixed JSON-like
 * message, an empty body, and a JSON node built from that empty body.
 */
package ca.evtara.fiberemote.app.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

public class GoHttpRequestCancelled implements SCRATCHHttpError {
    public GoHttpRequestCancelled() {
    }

    @Override
    public int getHttpCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        return "[{code:1000 ,message:\"request cancelled\"}]";
    }

    @Override
    public String getBody() {
        return "";
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        return new MinimalJsonRootNode(getBody());
    }
}
