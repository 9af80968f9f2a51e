/*
 * Fetches JSON from a single URL fixed at construction, relying on the HTTP base operation for the
 * request and turning the parsed root node into a FetchJsonOperation.Result. Error and cancelled
 * results start from an empty Result, while a successful response goes through
 * createWithJsonRootNode. The nested factory builds one operation per URL from the queues, request
 * factory, header provider and token resolver it holds.
 */
package ca.evtara.fiberemote.core.operation;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FetchJsonOperationImpl extends AbstractHttpOperation<FetchJsonOperation.Result> implements FetchJsonOperation {

    private final String url;

    public FetchJsonOperationImpl(
            String url, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
            SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver) {
        super("", networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(url);
        this.url = url;
    }

    @Override
    protected boolean shouldRecycleJsonBody() {
        return false;
    }

    @Override
    protected String getRequestPath() {
        // Returns the URL given to the constructor unchanged for every request.
        return url;
    }

    @Override
    protected FetchJsonOperation.Result createEmptyOperationResult() {
        return new FetchJsonOperation.Result();
    }

    @Override
    protected FetchJsonOperation.Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        return FetchJsonOperation.Result.createWithJsonRootNode(jsonRootNode);
    }


    public static class Factory extends HttpOperationFactory implements FetchJsonOperation.Factory {

        @Override
        protected void validateMandatoryParameters() {
            // Adds a token resolver check with an explicit message on top of the inherited checks.
            super.validateMandatoryParameters();
            Validate.notNull(tokenResolver, "TokenResolver cannot be null.");
        }

        @Override
        public FetchJsonOperation createNew(String applicationDefinitionJsonUrl) {
            // Reads the factory's fields at each call, so setters used after one operation is
            // created affect only later ones.
            return new FetchJsonOperationImpl(
                    applicationDefinitionJsonUrl,
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    headerProvider,
                    tokenResolver);
        }

        @Override
        public void setTokenResolver(TokenResolver tokenResolver) {
            this.tokenResolver = tokenResolver;
        }
    }
}
