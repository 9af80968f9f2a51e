/*
 * Builds FetchObjectHttpOperation instances from shared networking collaborators that are set
 * through chained setters. Each setter stores one collaborator and returns the factory, so the
 * whole configuration can be written as one expression. newSingleObjectOperation then checks the
 * required collaborators and passes their current values into a new operation. Setter calls made
 * later therefore affect only operations created afterwards.
 */
package ca.evtara.fiberemote.core.http.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FetchObjectHttpOperationFactory {
    /**
     * These fields are protected, so subclasses can read the configured collaborators, while
     * tokenResolver is private to this class.
     */
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    protected HttpHeaderProvider httpHeaderProvider;
    protected SCRATCHNetworkQueue networkQueue;
    protected SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;
    private TokenResolver tokenResolver;

    public FetchObjectHttpOperationFactory setHttpRequestFactory(SCRATCHHttpRequestFactory httpRequestFactory) {
        this.httpRequestFactory = httpRequestFactory;
        return this;
    }

    public FetchObjectHttpOperationFactory setHttpHeaderProvider(HttpHeaderProvider httpHeaderProvider) {
        this.httpHeaderProvider = httpHeaderProvider;
        return this;
    }

    public FetchObjectHttpOperationFactory setNetworkQueue(SCRATCHNetworkQueue networkQueue) {
        this.networkQueue = networkQueue;
        return this;
    }

    public FetchObjectHttpOperationFactory setSCRATCHOperationQueue(SCRATCHOperationQueue operationQueue) {
        this.operationQueue = operationQueue;
        return this;
    }

    public FetchObjectHttpOperationFactory setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
        this.dispatchQueue = dispatchQueue;
        return this;
    }

    public FetchObjectHttpOperationFactory setTokenResolver(TokenResolver tokenResolver) {
        this.tokenResolver = tokenResolver;
        return this;
    }

    /**
     * Checks exactly four collaborators. The network queue and header provider are not checked
     * here and go into the operation as they were set.
     */
    protected void validateMandatoryParameters() {
        Validate.notNull(httpRequestFactory, "The http request factory cannot be null");
        Validate.notNull(operationQueue, "The operation queue cannot be null");
        Validate.notNull(dispatchQueue, "The dispatch queue cannot be null");
        Validate.notNull(tokenResolver, "The tokenResolver cannot be null");
    }

    public <T> FetchObjectHttpOperation<T> newSingleObjectOperation(SCRATCHHttpRequestParameter httpRequestParameter, SCRATCHJsonMapper<T> jsonMapper) {
        // Validation runs on every call, before any operation object is built.
        validateMandatoryParameters();
        // The JSON mapper is wrapped in a SingleObjectHttpRequestMapper, so the operation maps the
        // whole root node to one T.
        return new FetchObjectHttpOperation<T>(networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, httpRequestParameter, new HttpRequestMapper.SingleObjectHttpRequestMapper<T>(jsonMapper), tokenResolver);
    }
}
