/*
 * Sends the shared request as an HTTP POST with the parameters in the body, gzip-compressing the
 * body when the request body object asks for it.
 */
package ca.evtara.fiberemote.app.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Map;

public class GoHttpHttpRequestPost extends GoHttpHttpRequest {
    private SCRATCHHttpRequestBody requestBody;

    public GoHttpHttpRequestPost(GoRequestExecutor executor, LogStrategy logStrategy, String baseURL, String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, int connectionTimeout) {
        super(executor, logStrategy, baseURL, path, parameters, headers, requestBody, connectionTimeout);
        this.requestBody = requestBody;
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> goParameters) {
        request.setMethod(GoRequest.Method.POST);
        request.setBodyParams(goParameters);
        // The body object is required here: a null one passes the base constructor but throws a
        // NullPointerException when execute calls this method.
        request.setBodyCompression(requestBody.isCompressBody() ? GoRequest.Compression.GZIP : GoRequest.Compression.NONE);
    }
}
