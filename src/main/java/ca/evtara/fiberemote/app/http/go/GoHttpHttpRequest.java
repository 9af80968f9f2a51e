/*
 * Adapts a GoHttp request to the SCRATCH request interface. The constructor fixes the URL,
 * headers, body, timeout and log strategy. Later, execute lets a subclass set the HTTP method and
 * parameters, then runs the request. Every outcome goes to the callback: a response is wrapped in
 * GoHttpHttpResponse, a null response is reported as cancellation, and library and interrupt
 * exceptions become error objects. Runtime exceptions are sent to Crashlytics and rethrown. cancel
 * forwards to the underlying request.
 */
package ca.evtara.fiberemote.app.http.go;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.GoResponse;
import com.dralanor.gohttp.LogStrategy;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;
import com.dralanor.gohttp.executor.GoRequestExecutor;
import com.dralanor.gohttp.transformer.InputStreamTransformer;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestCallback;

import java.io.InputStream;
import java.util.Map;

public abstract class GoHttpHttpRequest implements SCRATCHHttpRequest {
    private static final String TAG = GoHttpHttpRequest.class.getSimpleName();
    private GoRequest request;
    private String requestedURL;
    private final Map<String, Object> parameters;


    /**
     * The URL is plain concatenation with no separator handling, so base "api/" plus path
     * "v1/items" gives "api/v1/items". A body stream is attached only when a body object is given,
     * and its content type only when that is non-null.
     */
    public GoHttpHttpRequest(GoRequestExecutor executor, LogStrategy logStrategy, String baseURL, String path, Map<String, Object> parameters, Map<String, String> headers, SCRATCHHttpRequestBody requestBody, long timeout) {
        Validate.notNull(logStrategy);

        this.parameters = parameters;
        this.requestedURL = baseURL + path;

        GoRequest.Builder builder = new GoRequest.Builder()
                .setLogStrategy(logStrategy)
                .setHeaders(headers)
                .setTransformer(new InputStreamTransformer())
                .setClass(InputStream.class)
                .setRequestExecutor(executor)
                .setTimeout(timeout);

        if (requestBody != null) {
            builder.setBodyInputStream(requestBody.getRequestBody());
            if (requestBody.getRequestContentType() != null) {
                builder.setBodyContentType(requestBody.getRequestContentType());
            }
        }
        request = builder.create();

        request.setUrl(requestedURL);
    }

    /**
     * Called by execute just before sending; implementations set the method and decide whether
     * parameters go in the query or the body.
     */
    protected abstract void prepareRequest(GoRequest request, Map<String, String> goParameters);

    @Override
    public String getMethod() {
        return "";
    }

    @Override
    public void execute(SCRATCHHttpRequestCallback httpRequestCallback) {
        // Parameters are converted on every execute, so the request reflects the stored map's
        // contents at that moment; collection values expand to indexed keys.
        Map<String, String> goParameters = GoHttpParametersHelper.toStringMap(parameters);
        prepareRequest(request, goParameters);

        try {
            GoResponse<InputStream> goResponse = request.execute();
            if (goResponse == null) {
                httpRequestCallback.didReceiveError(new GoHttpRequestCancelled());
            } else {
                httpRequestCallback.didReceiveResponse(new GoHttpHttpResponse(goResponse));
            }
        } catch (GoRequestException e) {
            httpRequestCallback.didReceiveError(new GoHttpRequestExceptionHttpResponse(e));
        } catch (InterruptedException e) {
            httpRequestCallback.didReceiveError(new GoHttpRequestExceptionHttpResponse(e));
        } catch (GoRequestServerException e) {
            httpRequestCallback.didReceiveError(new GoHttpServerErrorHttpResponse(e));
        } catch (RuntimeException e) {
            logExceptionWitStackTrace(e);
            throw e;
        }
    }

    @Override
    public void cancel() {
        request.cancel();
    }

    /**
     * Writes the exception message and the requested URL to the Crashlytics log, then records the
     * exception itself.
     */
    public void logExceptionWitStackTrace(Exception e) {
        Crashlytics.log(Log.ERROR,GoHttpHttpRequest.class.getName(),"REQUEST EXCEPTION: "+e.getMessage()+"\n\n\tREQUESTED URL:"+requestedURL);
        Crashlytics.logException(e);
    }

    @Override
    public String getUrl() {
        return this.requestedURL;
    }
}
