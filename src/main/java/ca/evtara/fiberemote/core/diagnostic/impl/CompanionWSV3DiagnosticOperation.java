/*
 * Queries one component's diagnostic endpoint with an HTTP GET and turns the JSON reply into a
 * DiagnosticOperation.Result. The URL comes from the application preference tied to the component
 * for the configured API version, with a "diagnostic" path segment appended. Headers from the base
 * class are extended with a JSON Accept header before the request is sent. The nested Factory
 * holds the shared queues and providers and creates one operation per component;
 * setApplicationPreferences must be called on it before any operation is created.
 */
package ca.evtara.fiberemote.core.diagnostic.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.FonseServiceInfo;
import ca.evtara.fiberemote.core.fonse.FonseAPIVersion;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionWSV3DiagnosticOperation extends AbstractHttpOperation<DiagnosticOperation.Result> implements
        DiagnosticOperation
{
    private final FonseServiceInfo.Component component;
    private final ApplicationPreferences applicationPreferences;
    private final FonseAPIVersion apiVersion;

    public CompanionWSV3DiagnosticOperation(SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue,
                                            SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
                                            HttpHeaderProvider httpHeaderProvider, FonseServiceInfo.Component component,
                                            ApplicationPreferences applicationPreferences,
                                            TokenResolver tokenResolver,
                                            final FonseAPIVersion apiVersion)
    {
        super(null, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, httpHeaderProvider, tokenResolver);

        // Component and preferences are both needed to build the request path, so they are checked
        // up front, when the operation is built.
        Validate.notNull(component);
        Validate.notNull(applicationPreferences);

        this.component = component;
        this.applicationPreferences = applicationPreferences;
        this.apiVersion = apiVersion;
    }

    @Override
    protected void getHeaders(final String url, final SCRATCHAbstractHttpOperation.HeaderReceivedCallback callback)
    {
        // Wraps the caller's callback so the base class still supplies the headers, and only the
        // success path is changed.
        super.getHeaders(url, new SCRATCHAbstractHttpOperation.HeaderReceivedCallback()
        {
            @Override
            public void onReceivedHeaders(Map<String, String> headers)
            {
                // Copies into a new map before adding, so the map passed in by the base class is
                // not modified. Any existing Accept entry is replaced.
                Map<String, String> newHeaders = new HashMap<String, String>(headers);
                newHeaders.put("Accept", "application/json");
                callback.onReceivedHeaders(newHeaders);
            }

            @Override
            public void onFetchHeadersError(List<SCRATCHOperationError> errors)
            {
                // Header errors are forwarded unchanged.
                callback.onFetchHeadersError(errors);
            }
        });
    }

    @Override
    protected DiagnosticOperation.Result createEmptyOperationResult()
    {
        // The empty result carries the component, so even error results say which service failed.
        return DiagnosticOperation.Result.createEmpty(component);
    }

    @Override
    protected String getRequestPath()
    {
        // Appends the "diagnostic" segment to the component's configured base path.
        return new UriBuilder().setBasePath(getBasePathForComponent()).addPathSegment("diagnostic")
                .toString();
    }

    private String getBasePathForComponent()
    {
        // Reads the base path on each request, so a changed preference applies to the next
        // operation without rebuilding anything.
        return applicationPreferences.getString(component.getAbsolutePathKey(apiVersion));
    }

    @Override
    protected DiagnosticOperation.Result convertHttpResponseToOperationResult( SCRATCHJsonRootNode jsonRootNode )
    {
        // Reads the "state" string from the root JSON object.
        String stateString = jsonRootNode.getObject().getString("state");

        FonseServiceInfo.State state;

        // The literal goes first in each comparison, so a missing or null state falls through to
        // UNKNOWN without a NullPointerException.
        if ("ServiceUp".equals(stateString))
        {
            state = FonseServiceInfo.State.SERVICE_UP;
        }
        else if ("ServiceDegraded".equals(stateString))
        {
            state = FonseServiceInfo.State.SERVICE_DEGRADED;
        }
        else if ("ServiceUnavailable".equals(stateString))
        {
            state = FonseServiceInfo.State.SERVICE_UNAVAILABLE;
        }
        else
        {
            // Any other value, such as a different capitalization, also maps to UNKNOWN.
            state = FonseServiceInfo.State.UNKNOWN;
        }

        // Even an unrecognized state is returned as a success, so callers get UNKNOWN through the
        // state path rather than the error path.
        return DiagnosticOperation.Result.createWithSuccess(component, state);
    }

    @Override
    public void setCallback(DiagnosticOperation.Callback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.GET;
    }

    /**
     * Creates operations from the parent factory's queues, request factory, header provider and
     * token resolver, plus the preferences and API version held here.
     */
    public static class Factory extends HttpOperationFactory implements DiagnosticOperation.Factory
    {
        private ApplicationPreferences applicationPreferences;
        private final FonseAPIVersion apiVersion;

        public Factory(final FonseAPIVersion apiVersion) {
            this.apiVersion = apiVersion;
        }

        @Override
        protected void validateMandatoryParameters()
        {
            super.validateMandatoryParameters();
            // Adds the preferences to the parent's required parameters, so creating an operation
            // fails if setApplicationPreferences was never called.
            Validate.notNull(applicationPreferences);
        }

        @Override
        public DiagnosticOperation createOperationForComponent(FonseServiceInfo.Component component)
        {
            // Validation runs on each creation, so parameters set after construction are still
            // checked.
            validateMandatoryParameters();
            return new CompanionWSV3DiagnosticOperation(networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, component, applicationPreferences, tokenResolver, apiVersion);
        }

        public void setApplicationPreferences(ApplicationPreferences preferences)
        {
            this.applicationPreferences = preferences;
        }
    }


}
