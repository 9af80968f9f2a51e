/*
 * Holds the shared settings for HTTP operations and starts typed request builders from them. The
 * setters fill the fields, validateMandatoryParameters insists on a base URL, token resolver and
 * request factory, and the two newRead methods return a builder already carrying the base URL,
 * queues, request factory and header provider. The builder used there wraps the request parameter
 * at build time so every request path passes through the token resolver before it is used.
 */
package ca.evtara.fiberemote.core.operation;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;

import java.util.List;
import java.util.Map;

public class HttpOperationFactory extends SimpleOperationFactory {
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected MutableString baseUrl;
    protected HttpHeaderProvider headerProvider;
    protected TokenResolver tokenResolver;
    protected SCRATCHNetworkQueue networkQueue;

    public void setTokenResolver(TokenResolver tokenResolver) {
        this.tokenResolver = tokenResolver;
    }

    /**
     * Returns this so setters can be chained; setTokenResolver and setNetworkQueue return nothing
     * and must be called on their own.
     */
    public HttpOperationFactory setHttpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {// NOSONAR
        this.httpRequestFactory = httpRequestFactory;
        return this;
    }

    public HttpOperationFactory setBaseUrl(MutableString baseUrl) {// NOSONAR
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpOperationFactory setHttpHeaderProvider(HttpHeaderProvider httpHeaderProvider) {
        this.headerProvider = httpHeaderProvider;
        return this;
    }

    public void setNetworkQueue(SCRATCHNetworkQueue networkQueue) {
        this.networkQueue = networkQueue;
    }

    @Override
    protected void validateMandatoryParameters() {
        super.validateMandatoryParameters();
        // Network queue and header provider are not checked here, so either can still be null when
        // a builder is created.
        Validate.notNull(baseUrl);
        Validate.notNull(tokenResolver);
        Validate.notNull(httpRequestFactory, "The http request factory cannot be null");
    }

    public <T> SCRATCHHttpOperation.Builder.Setter_HttpRequestParameter newReadSingleObjectHttpOperation(Class<T> resultClass) {
        SCRATCHHttpOperation.Builder<T> builder = new HttpOperationBuilderWithTokens<>(tokenResolver);
        // The base URL is read from the mutable string when this method runs, so a later change to
        // it reaches only builders created afterwards; the caller continues from the request
        // parameter step.
        return builder.baseUrl(baseUrl.getValue())
                .networkQueue(networkQueue)
                .operationQueue(operationQueue)
                .dispatchQueue(dispatchQueue)
                .httpRequestFactory(this.httpRequestFactory)
                .httpHeaderProvider(headerProvider);
    }

    public <T> SCRATCHHttpOperation.Builder.Setter_HttpRequestParameter newReadObjectListHttpOperation(Class<T> classOfResultObjectsInList) {
        // Same setup as the single-object builder, only typed for a list of results.
        SCRATCHHttpOperation.Builder<List<T>> builder = new HttpOperationBuilderWithTokens<>(tokenResolver);
        return builder.baseUrl(baseUrl.getValue())
                .networkQueue(networkQueue)
                .operationQueue(operationQueue)
                .dispatchQueue(dispatchQueue)
                .httpRequestFactory(this.httpRequestFactory)
                .httpHeaderProvider(headerProvider);
    }
    private static class HttpOperationBuilderWithTokens<T> extends SCRATCHHttpOperation.Builder<T> {

        private final TokenResolver tokenResolver;

        private HttpOperationBuilderWithTokens(TokenResolver tokenResolver) {
            this.tokenResolver = tokenResolver;
        }

        @Override
        protected SCRATCHHttpOperation<T> doBuild() {
            // Wrapping just before the base build means whatever request parameter the caller set
            // is the one decorated; if none was set, the wrapper's non-null check fails.
            wrapHttpRequestParameterWithTokenResolver();
            return super.doBuild();
        }

        private void wrapHttpRequestParameterWithTokenResolver() {
            httpRequestParameter = new HttpRequestParameterWithTokenResolver(tokenResolver, httpRequestParameter);
        }
    }

    private static class HttpRequestParameterWithTokenResolver implements SCRATCHHttpRequestParameter {

        private final TokenResolver tokenResolver;
        private final SCRATCHHttpRequestParameter delegateHttpRequestParameter;

        private HttpRequestParameterWithTokenResolver(TokenResolver tokenResolver, SCRATCHHttpRequestParameter delegateHttpRequestParameter) {
            Validate.notNull(tokenResolver);
            Validate.notNull(delegateHttpRequestParameter);
            this.tokenResolver = tokenResolver;
            this.delegateHttpRequestParameter = delegateHttpRequestParameter;
        }

        @Override
        public String getRequestPath() {
            // Tokens are replaced each time the path is read, not once at build time, so the
            // resolver's current values are used on every read.
            return tokenResolver.replaceTokens(delegateHttpRequestParameter.getRequestPath());
        }

        @Override
        public SCRATCHHttpMethod getHttpMethod() {
            // Method, headers, parameters and body pass through from the wrapped parameter
            // untouched.
            return delegateHttpRequestParameter.getHttpMethod();
        }

        @Override
        public Map<String, String> getHeaders() {
            return delegateHttpRequestParameter.getHeaders();
        }

        @Override
        public Map<String, Object> getParameters() {
            return delegateHttpRequestParameter.getParameters();
        }

        @Override
        public SCRATCHHttpRequestBody getRequestBody() {
            return delegateHttpRequestParameter.getRequestBody();
        }

    }
}
