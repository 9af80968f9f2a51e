/*
 * Base class for an operation that performs one HTTP request and turns the response into an
 * operation result. start only puts the operation on the network queue. internalRun fetches
 * headers via preExecute, builds the request for the subclass's method, executes it in doExecute,
 * and then calls postExecute. Responses are converted on the operation queue through
 * getOperationResult, which splits 2xx codes from the rest. HTTP errors either re-run the whole
 * sequence, when the header provider asks for a resend, or are mapped to errors. Cancellation is
 * checked between steps, and a cancelled result is dispatched if none has been dispatched yet.
 */
package com.dralanor.scratch.core.http;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.errormapping.SCRATCHDefaultHttpErrorMappingStrategy;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHJsonParserError;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SCRATCHAbstractHttpOperation<T> extends SCRATCHAbstractOperation<T> {

    /**
     * Only used by start, which adds this operation to it.
     */
    private final SCRATCHNetworkQueue networkQueue;
    /**
     * Null until preExecute builds it. It is replaced on every run, including resends. cancel
     * aborts whatever request it currently holds.
     */
    protected SCRATCHHttpRequest httpRequest;
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected String baseUrl;
    protected final SCRATCHHttpHeaderProvider headerProvider;
    protected int httpTimeoutInSeconds;
    protected CachePolicy cachePolicy;

    /**
     * Turns an HTTP error into the operation's error list. The setter rejects null, so this is
     * never null.
     */
    protected SCRATCHHttpErrorMappingStrategy errorMappingStrategy = new SCRATCHDefaultHttpErrorMappingStrategy();
    /**
     * Copy of the headers used for the current request. It is passed back to the header provider
     * when deciding whether to resend.
     */
    private Map<String, String> requestHeaders;

    public SCRATCHAbstractHttpOperation(String baseUrl,
                                        SCRATCHNetworkQueue networkQueue,
                                        SCRATCHOperationQueue operationQueue,
                                        SCRATCHDispatchQueue dispatchQueue,
                                        SCRATCHHttpRequestFactory httpRequestFactory,
                                        SCRATCHHttpHeaderProvider headerProvider,
                                        int httpTimeoutInSeconds,
                                        CachePolicy cachePolicy) {
        super(operationQueue, dispatchQueue);
        this.networkQueue = networkQueue;
        this.httpRequestFactory = httpRequestFactory;
        this.baseUrl = baseUrl;
        this.headerProvider = headerProvider;
        this.httpTimeoutInSeconds = httpTimeoutInSeconds;
        this.cachePolicy = cachePolicy;
    }

    @Override
    public synchronized void start() {
        networkQueue.add(this);
    }

    @Override
    protected void internalRun() {
        // Cancellation is checked at three points: before fetching headers, after headers arrive
        // and before executing, and after doExecute returns and before postExecute.
        if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
            preExecute(new Runnable() {
                @Override
                public void run() {
                    if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
                        doExecute();
                        if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
                            SCRATCHAbstractHttpOperation.this.postExecute();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the cancel flag. When the flag is set and no result has gone out yet, it first
     * dispatches a cancelled result, so a stopped operation still reports an outcome.
     */
    private boolean checkIfCancelledAndDispatchCancelledIfRequired() {
        boolean cancelled = isCancelledField.get();
        if (cancelled && !resultDispatched.get()) {
            dispatchResult(createCancelledOperationResult());
        }
        return cancelled;
    }

    protected void doExecute() {
        httpRequest.execute(new SCRATCHHttpRequestCallback() {
            @Override
            public void didReceiveResponse(SCRATCHHttpResponse response) {
                handleResponse(response);
            }

            @Override
            public void didReceiveError(SCRATCHHttpError error) {
                // A resend re-runs internalRun from the start, so headers are fetched again and a
                // new request is built. This code sets no retry limit; it repeats for as long as
                // the provider keeps answering true.
                if (shouldResendRequestOnHttpError(httpRequest.getUrl(), error, requestHeaders)) {
                    internalRun();
                } else {
                    handleError(error);
                }
            }
        });
    }

    protected void handleResponse(final SCRATCHHttpResponse response) {
        // Conversion and dispatch happen on the operation queue, with this operation's priority.
        // Cancellation is checked again because cancel may arrive while the task waits in the
        // queue.
        operationQueue.add(new SCRATCHQueueTask() {
            @Override
            public void run() {
                SCRATCHOperationResult result;
                if (isCancelled()) {
                    result = createCancelledOperationResult();
                } else {
                    result = getOperationResult(response);
                }
                dispatchResult(result);
            }

            @Override
            public Priority getPriority() {
                return priority;
            }
        });
    }

    protected void handleError(SCRATCHHttpError error) {
        dispatchOperationResultWithErrors(errorMappingStrategy.mapErrors(error));
    }

    protected boolean shouldResendRequestOnHttpError(final String url, final SCRATCHHttpError error, final Map<String, String> headers) {
        // Without a header provider this is always false, so every HTTP error goes to handleError.
        final boolean shouldResendForError =
                headerProvider != null && headerProvider.shouldResendAfterProcessHttpError(
                        url,
                        error.getHttpCode(),
                        error.getBody(),
                        headers);
        return shouldResendForError;
    }

    protected void getHeaders(String url, final HeaderReceivedCallback callback) {
        if (headerProvider != null) {
            headerProvider.fetchHeaders(url, new SCRATCHHttpHeaderProvider.HeadersReadyCallback() {
                @Override
                public void onHeadersReceived(final Map<String, String> headerProviderHeaders) {
                    // Headers are handed to the callback on the operation queue. Fetch errors,
                    // below, are forwarded directly on the provider's calling thread.
                    operationQueue.add(new SCRATCHQueueTask() {
                        @Override
                        public void run() {
                            callback.onReceivedHeaders(headerProviderHeaders);
                        }

                        @Override
                        public Priority getPriority() {
                            return priority;
                        }
                    });
                }

                @Override
                public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                    callback.onFetchHeadersError(errors);
                }
            });
        } else {
            // With no provider, the callback runs synchronously with an empty, immutable map.
            // preExecute copies it before use.
            callback.onReceivedHeaders(Collections.<String, String>emptyMap());
        }
    }

    protected Map<String, Object> getParameters() {
        // The default adds no query parameters. A new map is returned on each call, and it is read
        // once per request built.
        return new HashMap<>();
    }

    protected SCRATCHOperationResult<T> getOperationResult(SCRATCHHttpResponse response) {
        try {
            // Only codes 200 to 299 count as success. For example, 204 goes to
            // convertHttpResponseToOperationResult, while 304 or 404 becomes a single SCRATCHError
            // holding the code and body.
            boolean success = response.getStatusCode() >= 200 && response.getStatusCode() < 300;
            return success ? convertHttpResponseToOperationResult(response) : convertInvalidHttpResponseToOperationResult(response.getStatusCode(), response);
        } catch (RuntimeException exception) {
            // JSON parse failures become an error result. Any other runtime exception is rethrown,
            // wrapped with the URL, method and status code.
            if ((exception instanceof SCRATCHJsonParserException)) {
                return createJsonParserErrorResult((SCRATCHJsonParserException) exception);
            }
            String message = buildExceptionMessageFromResponse(response);
            throw new SCRATCHHttpResponseConvertionRuntimeException(message, exception);
        }
    }

    private String buildExceptionMessageFromResponse(SCRATCHHttpResponse response) {
        StringBuilder sb = new StringBuilder("Error while converting http response.");
        sb.append("\n");
        sb.append("HttpRequestUrl: ").append(httpRequest.getUrl());
        sb.append("\n");
        sb.append("HttpRequestMethod: ").append(httpRequest.getMethod());
        sb.append("\n");
        sb.append("ResponseStatusCode: ").append(response.getStatusCode());
        return sb.toString();
    }

    protected SCRATCHOperationResult<T> convertInvalidHttpResponseToOperationResult(int statusCode, SCRATCHHttpResponse response) {
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        SCRATCHOperationError error = new SCRATCHError(statusCode, response.getBody());
        result.initializeWithSingleError(error);
        return result;
    }

    protected void preExecute(final Runnable callback) {
        // The URL is resolved once and used both for the header fetch and for the request itself.
        final String url = getRequestUrl();
        final SCRATCHAbstractHttpOperation<T> operation = this;
        getHeaders(url, new HeaderReceivedCallback() {
            @Override
            public void onReceivedHeaders(Map<String, String> headers) {
                if (!checkIfCancelledAndDispatchCancelledIfRequired()) {
                    // This shares the monitor with the synchronized cancel, so cancel never runs
                    // while the request is being replaced. If cancel lands just before this block,
                    // the check before doExecute catches the flag.
                    synchronized (operation) {
                        requestHeaders = new HashMap<>(headers);
                        // GET takes no body. POST, PUT, PATCH and DELETE pass getRequestBody. A
                        // method value matching none of these cases leaves httpRequest as it was.
                        switch (getMethod()) {
                            case GET:
                                httpRequest = httpRequestFactory.createNewGetRequest(url, getParameters(), requestHeaders, httpTimeoutInSeconds, cachePolicy);
                                break;
                            case POST:
                                httpRequest = httpRequestFactory.createNewPostRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy);
                                break;
                            case PUT:
                                httpRequest = httpRequestFactory.createNewPutRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy);
                                break;
                            case PATCH:
                                httpRequest = httpRequestFactory.createNewPatchRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy);
                                break;
                            case DELETE:
                                httpRequest = httpRequestFactory.createNewDeleteRequest(url, getParameters(), requestHeaders, getRequestBody(), httpTimeoutInSeconds, cachePolicy);
                                break;
                        }
                    }
                    // Runs outside the lock, so doExecute and the cancel checks do not hold the
                    // monitor.
                    callback.run();
                }
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                // Header fetch failures end the operation with those errors. This path does not
                // check cancellation.
                SCRATCHOperationResult<T> operationResult = createEmptyOperationResult();
                operationResult.initializeWithErrors(errors);
                dispatchResult(operationResult);
            }
        });
    }

    private String getRequestUrl() {
        String url = getRequestPath();

        // Only relative paths get the base URL in front, passed through
        // SCRATCHStringUtils.defaultString. The two are joined with no separator, so one of them
        // must supply the slash.
        if (SCRATCHUrlUtils.isRelativeUrl(url)) {
            url = SCRATCHStringUtils.defaultString(baseUrl) + url;
        }

        return url;
    }

    /**
     * May be absolute or relative; getRequestUrl decides by SCRATCHUrlUtils.isRelativeUrl.
     */
    protected abstract String getRequestPath();

    /**
     * The default is GET. Subclasses override this to choose the request branch in preExecute.
     */
    protected SCRATCHHttpMethod getMethod() {
        return SCRATCHHttpMethod.GET;
    }

    /**
     * The default is no body. It is used for every method except GET.
     */
    protected SCRATCHHttpRequestBody getRequestBody() {
        return null;
    }

    @Override
    public synchronized void cancel() {
        // Aborts the in-flight request, if one has been built, before the inherited cancel runs.
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        super.cancel();
    }

    /**
     * Receives either the headers for the request or the errors that stopped the header fetch.
     */
    public interface HeaderReceivedCallback {
        void onReceivedHeaders(Map<String, String> headers);

        void onFetchHeadersError(List<SCRATCHOperationError> errors);
    }

    public void setErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
        Validate.notNull(errorMappingStrategy);
        this.errorMappingStrategy = errorMappingStrategy;
    }

    /**
     * Hook run after doExecute returns, unless the operation was cancelled by then.
     */
    protected void postExecute() {
    }

    /**
     * Called only for 2xx responses. A SCRATCHJsonParserException thrown here becomes an error
     * result.
     */
    protected abstract SCRATCHOperationResult<T> convertHttpResponseToOperationResult(SCRATCHHttpResponse response);

    /**
     * Wraps the parse exception as the result's single error.
     */
    protected SCRATCHOperationResult<T> createJsonParserErrorResult(SCRATCHJsonParserException e) {
        SCRATCHOperationResult<T> result = createEmptyOperationResult();
        SCRATCHOperationError error = new SCRATCHJsonParserError(e);
        result.initializeWithSingleError(error);
        return result;
    }

    /**
     * The cache policy to request the content
     */
    public enum CachePolicy {
        /**
         * The default cache behavior of the protocol is used.
         */
        USE_PROTOCOL_CACHE_POLICY,

        /**
         * Cached data is ignored and the content is fetched from the origin server.
         */
        RELOAD_IGNORING_CACHE_DATA
    }
}
