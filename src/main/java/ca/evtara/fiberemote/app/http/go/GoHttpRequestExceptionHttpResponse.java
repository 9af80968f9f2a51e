/*
 * Turns an exception thrown while executing a request into an error with HTTP code 0 and an empty
 * body, embedding the exception's message in a JSON-like string.
 */
package ca.evtara.fiberemote.app.http.go;

import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

public class GoHttpRequestExceptionHttpResponse implements SCRATCHHttpError {
    private final Throwable error;

    public GoHttpRequestExceptionHttpResponse(Throwable e) {
        this.error = e;
    }

    @Override
    public int getHttpCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        // An exception with message "timeout" yields [{code:1000 ,message:"timeout"}]; a null
        // message appears as the text null.
        return "[{code:1000 ,message:\""+error.getMessage()+"\"}]";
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
