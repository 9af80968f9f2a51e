package com.dralanor.scratch.core.http.proxy;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestCallback;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.Map;

/**
 * Request factory placed in front of another one. Requests are created by the delegate and
 * wrapped, so a subclass sees every response, and may replace it, before the operation does.
 */
public abstract class SCRATCHHttpRequestFactoryProxy implements SCRATCHHttpRequestFactory {

    private final SCRATCHHttpRequestFactory delegate;

    public SCRATCHHttpRequestFactoryProxy(SCRATCHHttpRequestFactory delegate) {
        this.delegate = Validate.notNull(delegate);
    }

    /**
     * Called for each response received by a request of this factory. The returned response is
     * the one handed to the operation.
     */
    protected abstract SCRATCHHttpResponse updateReceivedHttpResponseBeforeDispatch(SCRATCHHttpResponse httpResponse, HttpRequestCallbackProxy httpRequestCallbackProxy, HttpRequestProxy httpRequestProxy);

    @Override
    public SCRATCHHttpRequest createNewGetRequest(String url, Map<String, Object> params, Map<String, String> headers, int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new HttpRequestProxy(delegate.createNewGetRequest(url, params, headers, httpRequestTimeoutInSeconds, cachePolicy));
    }

    @Override
    public SCRATCHHttpRequest createNewPostRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody httpRequestBody, int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new HttpRequestProxy(delegate.createNewPostRequest(url, params, headers, httpRequestBody, httpRequestTimeoutInSeconds, cachePolicy));
    }

    @Override
    public SCRATCHHttpRequest createNewPutRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody httpRequestBody, int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new HttpRequestProxy(delegate.createNewPutRequest(url, params, headers, httpRequestBody, httpRequestTimeoutInSeconds, cachePolicy));
    }

    @Override
    public SCRATCHHttpRequest createNewPatchRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody httpRequestBody, int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new HttpRequestProxy(delegate.createNewPatchRequest(url, params, headers, httpRequestBody, httpRequestTimeoutInSeconds, cachePolicy));
    }

    @Override
    public SCRATCHHttpRequest createNewDeleteRequest(String url, Map<String, Object> params, Map<String, String> headers, SCRATCHHttpRequestBody httpRequestBody, int httpRequestTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy cachePolicy) {
        return new HttpRequestProxy(delegate.createNewDeleteRequest(url, params, headers, httpRequestBody, httpRequestTimeoutInSeconds, cachePolicy));
    }

    /**
     * Response that forwards everything to another one; a subclass overrides what it changes.
     */
    public static class HttpResponseProxy implements SCRATCHHttpResponse {
        private final SCRATCHHttpResponse delegateResponse;

        public HttpResponseProxy(SCRATCHHttpResponse delegateResponse) {
            this.delegateResponse = delegateResponse;
        }

        @Override
        public int getStatusCode() {
            return delegateResponse.getStatusCode();
        }

        @Override
        public Map<String, String> getHeaders() {
            return delegateResponse.getHeaders();
        }

        @Override
        public SCRATCHJsonRootNode getJsonBody() {
            return delegateResponse.getJsonBody();
        }

        @Override
        public String getBody() {
            return delegateResponse.getBody();
        }

        @Override
        public ResponseSource getSource() {
            return delegateResponse.getSource();
        }
    }

    /**
     * Forwards everything to the delegate request, and executes it with a callback proxy.
     */
    public class HttpRequestProxy implements SCRATCHHttpRequest {
        private final SCRATCHHttpRequest delegateRequest;

        HttpRequestProxy(SCRATCHHttpRequest delegateRequest) {
            this.delegateRequest = delegateRequest;
        }

        @Override
        public void execute(SCRATCHHttpRequestCallback httpRequestCallback) {
            delegateRequest.execute(new HttpRequestCallbackProxy(httpRequestCallback, this));
        }

        @Override
        public String getUrl() {
            return delegateRequest.getUrl();
        }

        @Override
        public String getMethod() {
            return delegateRequest.getMethod();
        }

        @Override
        public void cancel() {
            delegateRequest.cancel();
        }
    }

    /**
     * Passes each response through updateReceivedHttpResponseBeforeDispatch; errors go through
     * unchanged.
     */
    public class HttpRequestCallbackProxy implements SCRATCHHttpRequestCallback {
        private final SCRATCHHttpRequestCallback delegateCallback;
        private final HttpRequestProxy httpRequestProxy;

        HttpRequestCallbackProxy(SCRATCHHttpRequestCallback delegateCallback, HttpRequestProxy httpRequestProxy) {
            this.delegateCallback = delegateCallback;
            this.httpRequestProxy = httpRequestProxy;
        }

        @Override
        public void didReceiveResponse(SCRATCHHttpResponse response) {
            delegateCallback.didReceiveResponse(updateReceivedHttpResponseBeforeDispatch(response, this, httpRequestProxy));
        }

        @Override
        public void didReceiveError(SCRATCHHttpError error) {
            delegateCallback.didReceiveError(error);
        }
    }
}
