/*
 * Sends the shared request as an HTTP DELETE, with the string-converted parameters placed in the
 * request body rather than in the query string. Any body stream and content type are already
 * attached by the base constructor.
 */
package ca.evtara.fiberemote.app.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

public class GoHttpHttpRequestDelete extends GoHttpHttpRequest {
    public GoHttpHttpRequestDelete(GoRequestExecutor executor, LogStrategy logStrategy, String baseURL, String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int connectionTimeout) {
        super(executor, logStrategy, baseURL, path, parameters, headers, requestBody, connectionTimeout);
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> goParameters) {
        request.setMethod(GoRequest.Method.DELETE);
        request.setBodyParams(goParameters);
    }
}
