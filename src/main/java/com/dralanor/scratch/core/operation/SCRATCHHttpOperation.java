package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP operation described by a request parameter (path, method, query parameters, headers and
 * body) and a response mapper that turns a successful response into the result. It is made with
 * builder(), whose steps take the required values in a fixed order before the optional ones:
 *
 * <pre>
 * SCRATCHHttpOperation&lt;Channel&gt; operation = SCRATCHHttpOperation.&lt;Channel&gt;builder()
 *         .baseUrl(baseUrl)
 *         .networkQueue(networkQueue)
 *         .operationQueue(operationQueue)
 *         .dispatchQueue(dispatchQueue)
 *         .httpRequestFactory(httpRequestFactory)
 *         .httpHeaderProvider(headerProvider)
 *         .httpRequestParameter(requestParameter)
 *         .httpResponseMapper(channelMapper)
 *         .optionalHttpTimeoutInSeconds(10)
 *         .build();
 * </pre>
 */
public class SCRATCHHttpOperation<T> extends SCRATCHAbstractHttpOperation<T> {

    private static final int DEFAULT_HTTP_TIMEOUT_IN_SECONDS = 30;

    private final SCRATCHHttpRequestParameter httpRequestParameter;
    private final SCRATCHHttpResponseMapper<? extends T> httpResponseMapper;

    private SCRATCHHttpOperation(Builder<T> builder) {
        super(builder.baseUrl,
                builder.networkQueue,
                builder.operationQueue,
                builder.dispatchQueue,
                builder.httpRequestFactory,
                builder.httpHeaderProvider,
                builder.httpTimeoutInSeconds,
                CachePolicy.USE_PROTOCOL_CACHE_POLICY);
        this.httpRequestParameter = builder.httpRequestParameter;
        this.httpResponseMapper = builder.httpResponseMapper;
        // Without a strategy of its own the operation keeps the default mapping.
        if (builder.errorMappingStrategy != null) {
            setErrorMappingStrategy(builder.errorMappingStrategy);
        }
    }

    public static <T> Builder.Setter_BaseUrl<T> builder() {
        return new Builder<T>().steps;
    }

    @Override
    protected String getRequestPath() {
        return httpRequestParameter.getRequestPath();
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        return httpRequestParameter.getHttpMethod();
    }

    @Override
    protected Map<String, Object> getParameters() {
        Map<String, Object> parameters = httpRequestParameter.getParameters();
        return parameters != null ? parameters : super.getParameters();
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        return httpRequestParameter.getRequestBody();
    }

    /**
     * The headers of the request parameter are added to those of the header provider and win
     * over them for the same name.
     */
    @Override
    protected void getHeaders(String url, final HeaderReceivedCallback callback) {
        super.getHeaders(url, new HeaderReceivedCallback() {
            @Override
            public void onReceivedHeaders(Map<String, String> headers) {
                Map<String, String> allHeaders = new HashMap<String, String>(headers);
                Map<String, String> requestHeaders = httpRequestParameter.getHeaders();
                if (requestHeaders != null) {
                    allHeaders.putAll(requestHeaders);
                }
                callback.onReceivedHeaders(allHeaders);
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors) {
                callback.onFetchHeadersError(errors);
            }
        });
    }

    /**
     * Without a mapper the operation succeeds with a null value, whatever the body.
     */
    @Override
    protected SCRATCHOperationResult<T> convertHttpResponseToOperationResult(SCRATCHHttpResponse response) {
        T value = httpResponseMapper != null ? httpResponseMapper.mapObject(response) : null;
        return new SCRATCHOperationResultResponse<T>(value);
    }

    @Override
    protected SCRATCHOperationResult<T> createEmptyOperationResult() {
        return SCRATCHOperationResultResponse.createEmpty();
    }

    /**
     * Holds the values of every step. The steps themselves are one object of this builder, so the
     * chain can only be written in order. A subclass may change the values before the operation
     * is made by overriding doBuild().
     */
    public static class Builder<T> {

        public interface Setter_BaseUrl<T> {
            Setter_NetworkQueue<T> baseUrl(String baseUrl);
        }

        public interface Setter_NetworkQueue<T> {
            Setter_OperationQueue<T> networkQueue(SCRATCHNetworkQueue networkQueue);
        }

        public interface Setter_OperationQueue<T> {
            Setter_DispatchQueue<T> operationQueue(SCRATCHOperationQueue operationQueue);
        }

        public interface Setter_DispatchQueue<T> {
            Setter_HttpRequestFactory<T> dispatchQueue(SCRATCHDispatchQueue dispatchQueue);
        }

        public interface Setter_HttpRequestFactory<T> {
            Setter_HttpHeaderProvider<T> httpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory);
        }

        public interface Setter_HttpHeaderProvider<T> {
            Setter_HttpRequestParameter<T> httpHeaderProvider(SCRATCHHttpHeaderProvider httpHeaderProvider);
        }

        public interface Setter_HttpRequestParameter<T> {
            Setter_HttpResponseMapper<T> httpRequestParameter(SCRATCHHttpRequestParameter httpRequestParameter);
        }

        /**
         * The mapper fixes the type of the result: with builder() called without a type, the
         * mapper's type is taken.
         */
        public interface Setter_HttpResponseMapper<T> {
            <R extends T> Setter_Optionals<R> httpResponseMapper(SCRATCHHttpResponseMapper<R> httpResponseMapper);

            <R extends T> Setter_Optionals<R> httpJsonResponseMapper(SCRATCHHttpJsonResponseMapper<R> httpJsonResponseMapper);
        }

        public interface Setter_Optionals<T> {
            /**
             * Null keeps the default mapping.
             */
            Setter_Optionals<T> optionalErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy);

            Setter_Optionals<T> optionalHttpTimeoutInSeconds(int httpTimeoutInSeconds);

            SCRATCHHttpOperation<T> build();
        }

        protected String baseUrl;
        protected SCRATCHNetworkQueue networkQueue;
        protected SCRATCHOperationQueue operationQueue;
        protected SCRATCHDispatchQueue dispatchQueue;
        protected SCRATCHHttpRequestFactory httpRequestFactory;
        protected SCRATCHHttpHeaderProvider httpHeaderProvider;
        protected SCRATCHHttpRequestParameter httpRequestParameter;
        protected SCRATCHHttpResponseMapper<? extends T> httpResponseMapper;
        protected SCRATCHHttpErrorMappingStrategy errorMappingStrategy;
        protected int httpTimeoutInSeconds = DEFAULT_HTTP_TIMEOUT_IN_SECONDS;

        private final Steps steps = new Steps();

        /**
         * The first step.
         */
        public Setter_NetworkQueue<T> baseUrl(String baseUrl) {
            return steps.baseUrl(baseUrl);
        }

        protected SCRATCHHttpOperation<T> doBuild() {
            return new SCRATCHHttpOperation<T>(this);
        }

        private class Steps implements Setter_BaseUrl<T>, Setter_NetworkQueue<T>, Setter_OperationQueue<T>, Setter_DispatchQueue<T>,
                Setter_HttpRequestFactory<T>, Setter_HttpHeaderProvider<T>, Setter_HttpRequestParameter<T>, Setter_HttpResponseMapper<T>,
                Setter_Optionals<T> {

            @Override
            public Setter_NetworkQueue<T> baseUrl(String baseUrl) {
                Builder.this.baseUrl = baseUrl;
                return this;
            }

            @Override
            public Setter_OperationQueue<T> networkQueue(SCRATCHNetworkQueue networkQueue) {
                Builder.this.networkQueue = networkQueue;
                return this;
            }

            @Override
            public Setter_DispatchQueue<T> operationQueue(SCRATCHOperationQueue operationQueue) {
                Builder.this.operationQueue = operationQueue;
                return this;
            }

            @Override
            public Setter_HttpRequestFactory<T> dispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
                Builder.this.dispatchQueue = dispatchQueue;
                return this;
            }

            @Override
            public Setter_HttpHeaderProvider<T> httpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
                Builder.this.httpRequestFactory = httpRequestFactory;
                return this;
            }

            @Override
            public Setter_HttpRequestParameter<T> httpHeaderProvider(SCRATCHHttpHeaderProvider httpHeaderProvider) {
                Builder.this.httpHeaderProvider = httpHeaderProvider;
                return this;
            }

            @Override
            public Setter_HttpResponseMapper<T> httpRequestParameter(SCRATCHHttpRequestParameter httpRequestParameter) {
                Builder.this.httpRequestParameter = httpRequestParameter;
                return this;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <R extends T> Setter_Optionals<R> httpResponseMapper(SCRATCHHttpResponseMapper<R> httpResponseMapper) {
                Builder.this.httpResponseMapper = httpResponseMapper;
                // The same steps, now producing the type R of the mapper.
                return (Setter_Optionals<R>) this;
            }

            @Override
            public <R extends T> Setter_Optionals<R> httpJsonResponseMapper(final SCRATCHHttpJsonResponseMapper<R> httpJsonResponseMapper) {
                return httpResponseMapper(httpJsonResponseMapper == null ? null : new SCRATCHHttpResponseMapper<R>() {
                    @Override
                    public R mapObject(SCRATCHHttpResponse httpResponse) {
                        return httpJsonResponseMapper.mapObject(httpResponse.getJsonBody());
                    }
                });
            }

            @Override
            public Setter_Optionals<T> optionalErrorMappingStrategy(SCRATCHHttpErrorMappingStrategy errorMappingStrategy) {
                Builder.this.errorMappingStrategy = errorMappingStrategy;
                return this;
            }

            @Override
            public Setter_Optionals<T> optionalHttpTimeoutInSeconds(int httpTimeoutInSeconds) {
                Builder.this.httpTimeoutInSeconds = httpTimeoutInSeconds;
                return this;
            }

            @Override
            public SCRATCHHttpOperation<T> build() {
                return doBuild();
            }
        }
    }
}
