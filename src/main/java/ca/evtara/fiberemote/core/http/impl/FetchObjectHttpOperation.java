/*
 * Runs one HTTP request described entirely by a SCRATCHHttpRequestParameter and turns the parsed
 * JSON response into a FonseScratchOperationResult through an HttpRequestMapper. The base
 * AbstractHttpOperation drives the request, and this class only answers its hooks for path,
 * method, headers, query parameters, body and empty result. All request details come from the same
 * parameter object. Headers arrive asynchronously: the header provider is asked first, and its
 * headers are merged with the parameter's own before the base class is called back.
 */
package ca.evtara.fiberemote.core.http.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.fetch.FetchObjectOperation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchObjectHttpOperation<T> extends AbstractHttpOperation<FonseScratchOperationResult<T>> implements FetchObjectOperation<T>
{
    /**
     * Kept here as well as passed to the base constructor because getHeaders calls it directly
     * before merging headers.
     */
    private final HttpHeaderProvider httpHeaderProvider;
    private final HttpRequestMapper<T> httpRequestMapper;
    private final SCRATCHHttpRequestParameter httpRequestParameter;

    public FetchObjectHttpOperation(SCRATCHNetworkQueue networkQueue,
                                    SCRATCHOperationQueue operationQueue,
                                    SCRATCHDispatchQueue dispatchQueue,
                                    SCRATCHHttpRequestFactory httpRequestFactory,
                                    HttpHeaderProvider httpHeaderProvider,
                                    SCRATCHHttpRequestParameter httpRequestParameter,
                                    HttpRequestMapper<T> httpRequestMapper,
                                    TokenResolver tokenResolver
                                     )
    {
        super("", networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, tokenResolver);
        this.httpHeaderProvider = httpHeaderProvider;
        this.httpRequestMapper = httpRequestMapper;
        this.httpRequestParameter = httpRequestParameter;
    }

    @Override
    protected FonseScratchOperationResult<T> convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The mapper alone decides how the root node becomes a T, and its return value goes
        // straight into the result constructor.
        T resultData = httpRequestMapper.mapObject(jsonRootNode);
        return new FonseScratchOperationResult<T>(resultData);
    }

    @Override
    protected String getRequestPath()
    {
        return httpRequestParameter.getRequestPath();
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return httpRequestParameter.getHttpMethod();
    }

    @Override
    protected void getHeaders(final String url, final SCRATCHAbstractHttpOperation.HeaderReceivedCallback callback)
    {
        httpHeaderProvider.fetchHeaders(url, new SCRATCHHttpHeaderProvider.HeadersReadyCallback() {
            @Override
            public void onHeadersReceived(Map<String, String> headers) {
                // A fresh map is built, so neither source map is changed. The parameter's headers
                // are added last, so on a duplicate key they replace the provider's value. For
                // example, a provider Accept header is overwritten by a parameter Accept header.
                HashMap<String, String> allHeaders = new HashMap<String, String>();
                allHeaders.putAll(headers);
                allHeaders.putAll(httpRequestParameter.getHeaders());
                callback.onReceivedHeaders(allHeaders);
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                // Provider failures are forwarded as they are, without the parameter's headers
                // being added.
                callback.onFetchHeadersError(errors);
            }
        });
    }

    @Override
    protected Map<String, Object> getParameters()
    {
        return httpRequestParameter.getParameters();
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        return httpRequestParameter.getRequestBody();
    }

    @Override
    protected FonseScratchOperationResult<T> createEmptyOperationResult() {
        // Supplies the empty form of the result type through its static factory.
        return FonseScratchOperationResult.createEmpty();
    }
}
