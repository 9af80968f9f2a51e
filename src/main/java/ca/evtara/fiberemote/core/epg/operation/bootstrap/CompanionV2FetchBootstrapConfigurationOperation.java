/*
 * Fetches a bootstrap configuration over HTTP from a path built from an application name and a
 * version. The nested Factory collects those two values with the inherited base URL, queues,
 * request factory, header provider and token resolver, checks them, and then builds the operation.
 * The overridden hooks supply the request path, wrap the response's JSON object in a result, and
 * provide an empty result.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionV2FetchBootstrapConfigurationOperation extends AbstractHttpOperation<FetchBootstrapConfigurationOperationResult> implements FetchBootstrapConfigurationOperation {

    /**
     * Built once in the constructor with both placeholders already replaced, and never changed
     * afterwards.
     */
    private String requestPath;

    private CompanionV2FetchBootstrapConfigurationOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue,
                                                            DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider, String applicationName, String version, TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
        // Throws IllegalArgumentException on null. The Factory has already rejected empty strings
        // before this point.
        Validate.notNull(applicationName);
        Validate.notNull(version);
        // Inherited field; this fetch allows a 60-second connection timeout.
        this.connectionTimeoutInSeconds = 60;
        // Values are inserted verbatim. For example, applicationName "app" and version "3" give
        // "/companion-bootstrap/2.0/configurations/app/3".
        requestPath = "/companion-bootstrap/2.0/configurations/#applicationName#/#version#";
        requestPath = requestPath.replace("#applicationName#", applicationName);
        requestPath = requestPath.replace("#version#", version);
    }

    @Override
    protected String getRequestPath() {
        // Only the base path is set, so the request carries no query parameters.
        return new UriBuilder()
                .setBasePath(requestPath)
                .toString();
    }

    @Override
    protected FetchBootstrapConfigurationOperationResult convertHttpResponseToOperationResult(final SCRATCHJsonRootNode jsonRootNode) {
        // The result keeps the root's object node itself rather than a copy of its values.
        SCRATCHJsonNode responseObject = jsonRootNode.getObject();
        return FetchBootstrapConfigurationOperationResult.createWithJsonNode(responseObject);
    }

    @Override
    protected boolean shouldRecycleJsonBody() {
        // Returns false because the result holds on to the response's JSON node, which must stay
        // readable after conversion.
        return false;
    }

    @Override
    protected FetchBootstrapConfigurationOperationResult createEmptyOperationResult() {
        return new FetchBootstrapConfigurationOperationResult();
    }

    /**
     * Narrows the callback to the bootstrap-specific type and delegates to the base class.
     */
    @Override
    public void setCallback(FetchBootstrapConfigurationOperationCallback callback) {
        super.setCallback(callback);
    }

    /**
     * Call setApplicationName and setVersion, plus the inherited setters, before createNew.
     * Validation runs again on every createNew call.
     */
    public static class Factory extends HttpOperationFactory implements FetchBootstrapConfigurationOperation.Factory {
        private String applicationName;
        private String version;

        @Override
        protected void validateMandatoryParameters() {
            // Commons Lang notEmpty rejects both null and "" with IllegalArgumentException.
            Validate.notEmpty(applicationName);
            Validate.notEmpty(version);
            super.validateMandatoryParameters();
        }

        @Override
        public CompanionV2FetchBootstrapConfigurationOperation createNew() {
            validateMandatoryParameters();
            // The base URL value is read at creation time, so each operation keeps the URL that
            // was current when it was built.
            return new CompanionV2FetchBootstrapConfigurationOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, applicationName, version, tokenResolver);
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

}
