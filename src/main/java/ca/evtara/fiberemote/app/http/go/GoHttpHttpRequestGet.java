/*
 * Sends the shared request as an HTTP GET, with the converted parameters as query parameters. No
 * body is passed to the base class, so none is attached.
 */
package ca.evtara.fiberemote.app.http.go;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.executor.GoRequestExecutor;

import java.util.Map;

public class GoHttpHttpRequestGet extends GoHttpHttpRequest {

    public GoHttpHttpRequestGet(GoRequestExecutor executor, LogStrategy logStrategy, String baseURL, String path, Map<String, Object> parameters, Map<String, String> headers, int connectionTimeout) {
        super(executor, logStrategy, baseURL, path, parameters, headers, null, connectionTimeout);
    }

    @Override
    protected void prepareRequest(GoRequest request, Map<String, String> goParameters) {
        request.setMethod(GoRequest.Method.GET);
        request.setQueryParams(goParameters);
    }
}
