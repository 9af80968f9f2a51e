/*
 * Exposes a server-side GoHttp failure as an error that carries the exception's status code and
 * message. The server's response bytes become the body when the exception has them.
 */
package ca.evtara.fiberemote.app.http.go;

import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;

public class GoHttpServerErrorHttpResponse implements SCRATCHHttpError {
    private final GoRequestServerException error;

    public GoHttpServerErrorHttpResponse(GoRequestServerException serverError) {
        this.error = serverError;
    }

    private String createGenericErrorJSON() {
        return "{\"code\":"+error.getStatusCode()+",\"message\":\""+error.getMessage()+"\"}";
    }

    @Override
    public int getHttpCode() {
        return error.getStatusCode();
    }

    @Override
    public String getMessage() {
        return error.getLocalizedMessage();
    }

    @Override
    public String getBody() {
        // Raw bytes are decoded with the platform default charset. Without bytes, a body is built
        // instead: status 503 with message Busy gives {"code":503,"message":"Busy"}.
        byte[] responseBytes = error.getResponseBytes();
        if (responseBytes == null) {
            return createGenericErrorJSON();
        }
        return new String(responseBytes);
    }

    @Override
    public SCRATCHJsonRootNode getJsonBody() {
        return new MinimalJsonRootNode(getBody());
    }
}
