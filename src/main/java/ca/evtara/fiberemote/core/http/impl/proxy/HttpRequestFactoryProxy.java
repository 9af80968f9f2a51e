/*
 * Wraps another HttpRequestFactory so that subclasses can observe requests and rewrite responses.
 * Each create method asks the delegate for a real request and wraps it in an HttpRequestProxy
 * bound to this factory. On execute, the proxy first calls beforeExecutingRequest. It then runs
 * the real request with an HttpRequestCallbackProxy, which passes every response through
 * updateReceivedHttpResponseBeforeDispatch before the caller's callback sees it. Errors, cancel
 * and getUrl go straight to the delegates without any hook.
 */
package ca.evtara.fiberemote.core.http.impl.proxy;

import ca.evtara.fiberemote.core.http.HttpError;
import ca.evtara.fiberemote.core.http.HttpRequest;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestCallback;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.HttpResponse;

import java.util.Map;

public class HttpRequestFactoryProxy implements HttpRequestFactory
{
    public static class HttpRequestProxy implements HttpRequest
    {
        private final HttpRequestFactoryProxy parent;
        private final HttpRequest delegate;

        public HttpRequestProxy(HttpRequestFactoryProxy parent, HttpRequest delegate)
        {
            this.parent = parent;
            this.delegate = delegate;
        }

        @Override
        public void execute(HttpRequestCallback requestCallback)
        {
            // The hook runs before the real request starts, and its return value is not used here.
            parent.beforeExecutingRequest(this, requestCallback);
            // The caller's callback is wrapped so that responses go through the factory's response
            // hook.
            delegate.execute(parent.createHttpRequestCallbackProxy(this, requestCallback));
        }

        @Override
        public void cancel()
        {
            delegate.cancel();
        }

        @Override
        public String getUrl()
        {
            return delegate.getUrl();
        }
    }

    public static class HttpRequestCallbackProxy implements HttpRequestCallback
    {
        private final HttpRequestProxy httpRequestProxy;
        private final HttpRequestCallback delegate;

        public HttpRequestCallbackProxy(HttpRequestProxy httpRequestProxy, HttpRequestCallback delegate)
        {
            this.httpRequestProxy = httpRequestProxy;
            this.delegate = delegate;
        }

        @Override
        public void didReceiveResponse(HttpResponse httpResponse)
        {
            // Reaches the owning factory through the request proxy, so the hook that runs belongs
            // to the factory that created this request.
            final HttpResponse responseToDispatch = httpRequestProxy.parent.updateReceivedHttpResponseBeforeDispatch(httpResponse, this, httpRequestProxy);
            delegate.didReceiveResponse(responseToDispatch);
        }

        @Override
        public void didReceiveError(HttpError error)
        {
            // Errors skip the factory hooks and reach the caller unchanged.
            delegate.didReceiveError(error);
        }
    }

    private final HttpRequestFactory delegate;

    public HttpRequestFactoryProxy(HttpRequestFactory delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Callback being invoked before an HttpRequest is executed
     *
     * @param httpRequestProxy Decorated HttpRequest
     * @param requestCallback  Original HttpRequestCallback
     *
     * @return The HttpRequest
     */
    protected HttpRequest beforeExecutingRequest(HttpRequestProxy httpRequestProxy, HttpRequestCallback requestCallback)
    {
        // The base hook only returns the proxy it was given; subclasses override it to act before
        // execution.
        return httpRequestProxy;
    }

    /**
     * Callback being invoked before an HttpResponse value is dispatched
     *
     * @param httpResponse             The received HttpResponse
     * @param httpRequestCallbackProxy Decorated HttpRequestCallback
     * @param httpRequestProxy         Decorated http request
     *
     * @return The HttpResponse to dispatch
     */
    protected HttpResponse updateReceivedHttpResponseBeforeDispatch(HttpResponse httpResponse, HttpRequestCallbackProxy httpRequestCallbackProxy, HttpRequestProxy httpRequestProxy)
    {
        // The default passes the response through, so without an override the caller receives the
        // delegate's response object.
        return httpResponse;
    }

    @Override
    public HttpRequestProxy createNewGetRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeoutInSeconds)
    {
        // The return type narrows to HttpRequestProxy, so callers holding this class get the
        // wrapper type directly.
        return createHttpRequestProxy(this, delegate.createNewGetRequest(path, parameters, headers, timeoutInSeconds));
    }

    @Override
    public HttpRequestProxy createNewPostRequest(String path, Map<String, Object> parameters, Map<String, String> headers, HttpRequestBody requestBody, int timeoutInSeconds)
    {
        return createHttpRequestProxy(this, delegate.createNewPostRequest(path, parameters, headers, requestBody, timeoutInSeconds));
    }

    @Override
    public HttpRequestProxy createNewPutRequest(String path, Map<String, Object> parameters, Map<String, String> headers, HttpRequestBody requestBody, int timeoutInSeconds)
    {
        return createHttpRequestProxy(this, delegate.createNewPutRequest(path, parameters, headers, requestBody, timeoutInSeconds));
    }

    @Override
    public HttpRequestProxy createNewDeleteRequest(String path, Map<String, Object> parameters, Map<String, String> headers, int timeoutInSeconds)
    {
        return createHttpRequestProxy(this, delegate.createNewDeleteRequest(path, parameters, headers, timeoutInSeconds));
    }

    private HttpRequestProxy createHttpRequestProxy(HttpRequestFactoryProxy httpRequestFactoryProxy, final HttpRequest httpRequestProxy)
    {
        // Binds the wrapper to this factory, whose hooks its execute and its callback proxy will
        // call.
        return new HttpRequestProxy(this, httpRequestProxy);
    }

    private HttpRequestCallback createHttpRequestCallbackProxy(HttpRequestProxy httpRequestProxy, HttpRequestCallback requestCallback)
    {
        return new HttpRequestCallbackProxy(httpRequestProxy, requestCallback);
    }
}
