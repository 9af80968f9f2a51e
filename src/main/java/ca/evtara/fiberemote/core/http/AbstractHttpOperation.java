/*
 * Runs one HTTP request as an asynchronous operation and turns its reply into a typed result.
 * Running the operation builds the URL, fetches headers, then builds the request inside the header
 * callback. It executes the request and maps the response or error to a result through subclass
 * hooks. The httpRequest and requestHeaders fields are written while the request is built and read
 * when it is executed, retried or cancelled. Cancellation is checked between the stages so that a
 * cancelled result is dispatched instead of doing further work.
 */
package ca.evtara.fiberemote.core.http;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.FonseErrors;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.json.map.ErrorJsonMapper;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.QueueTask;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequest;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestCallback;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseConvertionRuntimeException;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractHttpOperation<T extends OperationResult> extends AbstractOperation<T>
{

    /**
     * Queue that start hands this operation to, rather than running it inline.
     */
    protected final SCRATCHNetworkQueue networkQueue;
    /**
     * Builds the GET, POST, PUT or DELETE request in preExecute.
     */
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    /**
     * Prefix for relative request paths.
     */
    protected String baseUrl;
    /**
     * Not assigned in this class, so it stays 0 unless a subclass sets it before the request is
     * built.
     */
    protected int connectionTimeoutInSeconds;
    /**
     * Built in preExecute and replaced on each retry; it is null until headers have arrived, which
     * cancel allows for.
     */
    protected SCRATCHHttpRequest httpRequest;
    private final HttpHeaderProvider headerProvider;
    /**
     * Copy of the headers used for the current request, passed to shouldResendRequestOnHttpError.
     */
    private Map<String, String> requestHeaders;
    protected final TokenResolver tokenResolver;

    public AbstractHttpOperation(String baseUrl, 
                                 SCRATCHNetworkQueue networkQueue, 
                                 SCRATCHOperationQueue operationQueue,
                                 SCRATCHDispatchQueue dispatchQueue, 
                                 SCRATCHHttpRequestFactory httpRequestFactory, 
                                 HttpHeaderProvider headerProvider, 
                                 TokenResolver tokenResolver)
    {
        super(operationQueue, dispatchQueue);
        this.networkQueue = networkQueue;
        this.httpRequestFactory = httpRequestFactory;
        this.baseUrl = baseUrl;
        this.headerProvider = headerProvider;
        this.tokenResolver = tokenResolver;
    }
    
    @Override
    public synchronized void start()
    {
        networkQueue.add(this);
    }
    
    @Override
    protected void internalRun()
    {
        // Cancellation is rechecked at each stage because headers arrive asynchronously and the
        // request may be cancelled in between.
        if (!checkIfCancelledAndDispatchCancelledIfRequired())
        {
            preExecute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!checkIfCancelledAndDispatchCancelledIfRequired())
                    {
                        // postExecute runs once execute returns; it is not tied to when the
                        // response callback fires.
                        doExecute();
                        
                        if (!checkIfCancelledAndDispatchCancelledIfRequired())
                        {
                            postExecute();    
                        }
                    }
                }
                
            });
        }
    }

    /**
     * Returns whether the operation is cancelled, dispatching a cancelled result first unless a
     * result was already dispatched, so callers can simply stop.
     */
    private boolean checkIfCancelledAndDispatchCancelledIfRequired()
    {
        boolean cancelled = isCancelled();
        if (cancelled && !resultDispatched)
        {
            dispatchResult(createCancelledOperationResult());
        }
        return cancelled;
    }
    
    protected void doExecute()
    {
        httpRequest.execute(new SCRATCHHttpRequestCallback() {
            
            @Override
            public void didReceiveResponse(SCRATCHHttpResponse response)
            {
                handleResponse(response);
            }
            
            @Override
            public void didReceiveError(SCRATCHHttpError error)
            {
                // A retry repeats the whole pipeline, including a new header fetch and a newly
                // built request.
                if (shouldResendRequestOnHttpError(httpRequest.getUrl(), error, requestHeaders)) {
                    internalRun();
                } else {
                    try {
                        handleError(error);
                    } catch (RuntimeException e) {
                        // With a null response, a parser exception yields a parser error result;
                        // any other exception is rethrown wrapped, with a message that has only
                        // its first line.
                        dispatchResult(convertExceptionToOperationResultInError(e, null));
                    }
                }
            }
        });
    }
    
    protected void handleResponse(SCRATCHHttpResponse response)
    {
        // The response can arrive after cancel, so cancellation wins over the parsed result.
        dispatchResult(isCancelled() ? createCancelledOperationResult() : getOperationResult(response));
    }
    
    protected void handleError(SCRATCHHttpError error)
    {
        // Wraps the HTTP code, message and body of the failure as the single error of the result.
        T operationResult = createEmptyOperationResult();
        operationResult.initializeWithErrors(Arrays.asList(new Error(error.getHttpCode(), error.getMessage(), error.getBody())));
        dispatchResult(operationResult);
    }

    /**
     * Hook for subclasses; the default never retries.
     */
    protected boolean shouldResendRequestOnHttpError(String url, SCRATCHHttpError error, Map<String, String> headers) {
        return false;
    }

    /**
     * Without a provider, the callback runs at once on the caller's thread with an empty map.
     */
    protected void getHeaders(String url, final SCRATCHAbstractHttpOperation.HeaderReceivedCallback callback)
    {
        if (headerProvider != null)
        {
            headerProvider.fetchHeaders(url, new SCRATCHHttpHeaderProvider.HeadersReadyCallback()
            {
                @Override
                public void onHeadersReceived(final Map<String, String> headerProviderHeaders)
                {
                    // Deliver the headers on the operation queue with this operation's priority
                    operationQueue.add(new QueueTask()
                    {
                        @Override
                        public void run()
                        {
                            callback.onReceivedHeaders(headerProviderHeaders);
                        }

                        @Override
                        public SCRATCHQueueTask.Priority getPriority()
                        {
                            // Keeps header delivery at the same priority as the operation itself.
                            return priority;
                        }
                    });
                }

                @Override
                public void onFetchHeadersError(List<SCRATCHOperationError> errors)
                {
                    // Header errors are forwarded straight away, not through the operation queue.
                    callback.onFetchHeadersError(errors);
                }
            });
        }
        else
        {
            callback.onReceivedHeaders(Collections.EMPTY_MAP);
        }
    }

    /**
     * Query parameters for the request; empty by default.
     */
    protected Map<String, Object> getParameters()
    {
        return new HashMap<String, Object>();
    }

    private T getOperationResult(SCRATCHHttpResponse httpResponse)
    {
        SCRATCHJsonRootNode jsonRootNode = null;
        int httpCode = httpResponse.getStatusCode();
        // Only 2xx codes count as success; 200 and 204 pass, while 302 or 404 go to the error
        // mapper.
        boolean isResponseCodeValid = httpCode >= HttpURLConnection.HTTP_OK && httpCode < HttpURLConnection.HTTP_MULT_CHOICE;
        SCRATCHJsonRootNode jsonBody = httpResponse.getJsonBody();
        
        T operationResult;
        String contentType = httpResponse.getHeaders().get("Content-Type");
        // A missing or empty Content-Type is treated as JSON, but any other value must equal
        // "application/json" exactly, ignoring case, so "application/json; charset=utf-8" yields
        // the not-JSON error.
        if (!SCRATCHStringUtils.isNullOrEmpty(contentType) && !"application/json".equalsIgnoreCase(contentType)) {
            operationResult = createEmptyOperationResult(); 
            operationResult.initializeWithSingleError(FonseErrors.RESPONSE_CONTENT_TYPE_NOT_JSON);
        } else {
            try
            {
                // A 204 reply hands the converters a null node whatever the body holds.
                jsonRootNode = httpCode != HttpURLConnection.HTTP_NO_CONTENT ? jsonBody : null;
                operationResult = (isResponseCodeValid ? convertHttpResponseToOperationResult(jsonRootNode) : convertInvalidHttpResponseToOperationResult(jsonRootNode));
            } catch (RuntimeException e) {
                operationResult = convertExceptionToOperationResultInError(e, httpResponse);
            } finally {
                // Recycling happens after conversion, so converters must not keep the node past
                // their return.
                if(shouldRecycleJsonBody()){
                    jsonBody.recycle();
                }
            }    
        }
        
        return operationResult;
    }
    
    /**
     * Parser exceptions become a result carrying JsonParserError; every other exception is
     * rethrown wrapped, with request details when a response is given.
     */
    protected T convertExceptionToOperationResultInError(RuntimeException e, SCRATCHHttpResponse httpResponse)
    {
        T operationResult;
        if (!(e instanceof SCRATCHJsonParserException))
        {
            String errorMessage = buildExceptionMessageFromResponse(httpResponse);  
            throw new SCRATCHHttpResponseConvertionRuntimeException(errorMessage, e);
        }
        else
        {
            operationResult = createJsonParserErrorResult();
        }
        return operationResult;
    }

    /**
     * Subclasses return false to keep the JSON body usable after conversion.
     */
    protected boolean shouldRecycleJsonBody()
    {
        return true;
    }

    private T convertInvalidHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        T operationResult = createEmptyOperationResult();
        // The error body is mapped to a list of errors; that list then becomes the result's
        // errors.
        List<Error> errors = new ErrorJsonMapper().mapObjectList(jsonRootNode);
        operationResult.initializeWithErrors(errors);
        return operationResult;
    }
    
    protected void postExecute()
    {
        // do nothing. to be implemented by subclasses if required.
    }

    protected void preExecute(final Runnable callback)
    {
        // The URL is resolved once, before headers are fetched, and reused for the request.
        final String url = getRequestUrl();
        final AbstractHttpOperation operation = this;

        getHeaders(url, new SCRATCHAbstractHttpOperation.HeaderReceivedCallback() {
            @Override
            public void onReceivedHeaders(Map<String, String> headers)
            {
                if (!checkIfCancelledAndDispatchCancelledIfRequired())
                {
                    // Locks the same monitor as the synchronized start and cancel, so cancel sees
                    // either no request or a fully built one.
                    synchronized (operation)
                    {
                        requestHeaders = new HashMap<String, String>(headers);
                        switch (getMethod())
                        {
                            case GET:
                                // GET carries no body; only DELETE bypasses cached data.
                                httpRequest = httpRequestFactory.createNewGetRequest(url, getParameters(), headers, connectionTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
                                break;
                            case POST:
                                httpRequest = httpRequestFactory.createNewPostRequest(url,getParameters(), headers, getRequestBody(), connectionTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
                                break;
                            case PUT:
                                httpRequest = httpRequestFactory.createNewPutRequest(url, getParameters(), headers, getRequestBody(), connectionTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY);
                                break;
                            case DELETE:
                                httpRequest = httpRequestFactory.createNewDeleteRequest(url, getParameters(), headers, getRequestBody(), connectionTimeoutInSeconds, SCRATCHAbstractHttpOperation.CachePolicy.RELOAD_IGNORING_CACHE_DATA);
                                break;
                            default:
                                throw new RuntimeException("Unexpected method");
                        }
                        // Fails at once if the factory returned no request, before doExecute would
                        // use it.
                        Validate.notNull(httpRequest, "http request is null url=" + url);
                    }
                    
                    callback.run();
                }
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors)
            {
                // A header failure dispatches an error result without a cancellation check and
                // never builds the request.
                T operationResult = createEmptyOperationResult();
                operationResult.initializeWithScratchErrors(errors);
                dispatchResult(operationResult);
            }
        });
    }
    
    
    private String getRequestUrl()
    {
        String url = getRequestPath();
        if (UrlUtils.isRelativeUrl(url))
        {
            url = StringUtils.defaultString(baseUrl) + url;
        }
        if (tokenResolver != null)
        {
            url = tokenResolver.replaceTokens(url);
        }
        return url;
    }
    
    protected abstract String getRequestPath();

    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.GET;
    }
    
    protected SCRATCHHttpRequestBody getRequestBody()
    {
        return null;
    }

    @Override
    public synchronized void cancel()
    {
        // Stops an in-flight request before marking the operation cancelled.
        if (httpRequest != null)
        {
            httpRequest.cancel();
        }
        super.cancel();
    }
    
    /**
     * Maps a 2xx reply; the node is null for 204 replies.
     */
    protected abstract T convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode);
    
    protected T createJsonParserErrorResult()
    {
        T operationResult = createEmptyOperationResult();
        JsonParserError jsonParserError = new JsonParserError();
        operationResult.initializeWithSingleError(jsonParserError);
        return operationResult;
    }
    
    /**
     * Parser failure error with code 0 and an empty body.
     */
    public class JsonParserError extends Error
    {

        public JsonParserError()
        {
            super(0, "An error occurred while retrieving and parsing the response body.", "");
        }
        
    }

    
    /**
     * With a null response only the first line is produced; otherwise request URL, method and
     * status code follow, one per line.
     */
    private String buildExceptionMessageFromResponse(SCRATCHHttpResponse httpResponse)
    {
        StringBuilder errorMessage = new StringBuilder("Error while converting http response.");
        if (httpResponse != null)
        {
            errorMessage.append("\n");
            errorMessage.append("HttpRequestUrl: ").append(httpRequest.getUrl());
            errorMessage.append("\n");
            errorMessage.append("HttpRequestMethod: ").append(httpRequest.getMethod());
            errorMessage.append("\n");
            errorMessage.append("ResponseStatusCode: ").append(httpResponse.getStatusCode());    
        }
        return errorMessage.toString();
    }
}
