/*
 * Performs an HTTP GET against the diagnostic endpoint of one service component and turns the JSON
 * reply into a diagnostic result for that component. The request path is built from a base path
 * read from application preferences under the component's V3 key, with a "diagnostic" segment
 * appended. The headers supplied by the base class are extended with a JSON Accept header before
 * the request is sent. The nested factory carries the shared queues and request dependencies plus
 * the preferences, validates them, and builds one operation per component.
 */
package ca.evtara.fiberemote.core.diagnostic.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.FonseServiceInfo;
import ca.evtara.fiberemote.core.fonse.FonseAPIVersion;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class CompanionWSV2DiagnosticOperation extends AbstractHttpOperation<DiagnosticOperation.Result> implements DiagnosticOperation
{
    private final FonseServiceInfo.Component component;
    private final FonseApplicationPreferences applicationPreferences;

    public CompanionWSV2DiagnosticOperation(NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
            HttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider, FonseServiceInfo.Component component,
            FonseApplicationPreferences applicationPreferences, TokenResolver tokenResolver)
    {
        super(null, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);

        // Both are required because every request path and every result depends on them; a null
        // argument throws IllegalArgumentException before any field is set.
        Validate.notNull(component);
        Validate.notNull(applicationPreferences);

        this.component = component;
        this.applicationPreferences = applicationPreferences;
    }

    @Override
    protected void getHeaders(String url, final HeaderReceivedCallback callback)
    {
        super.getHeaders(url, new HeaderReceivedCallback()
        {
            @Override
            public void onReceivedHeaders(Map<String, String> headers)
            {
                // The received headers are copied into a new map before Accept is added, so the
                // map handed in is left as it was; an Accept entry already present is replaced by
                // the JSON one.
                Map<String, String> headersWithAccept = new HashMap<>(headers);
                headersWithAccept.put("Accept", "application/json");
                callback.onReceivedHeaders(headersWithAccept);
            }

            @Override
            public void onFetchHeadersError(List<ca.evtara.fiberemote.core.epg.entity.Error> errors)
            {
                // Header fetch errors are passed through unchanged, so the outer callback sees the
                // same errors the base class produced.
                callback.onFetchHeadersError(errors);
            }
        });
    }

    @Override
    protected DiagnosticOperation.Result createEmptyOperationResult()
    {
        // The empty result still records which component was queried.
        return DiagnosticOperation.Result.createEmpty(component);
    }

    @Override
    protected String getRequestPath()
    {
        return new UriBuilder()
                .setBasePath(getBasePathForComponent())
                .addPathSegment("diagnostic")
                .toString();
    }

    private String getBasePathForComponent()
    {
        // For example, if the preference under the component's V3 path key held a base path P, the
        // request path becomes P with a "diagnostic" segment appended.
        return applicationPreferences.getString(component.getAbsolutePathKey(FonseAPIVersion.V3));
    }

    @Override
    protected DiagnosticOperation.Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The "state" string is matched exactly and case-sensitively, so "serviceup" or any other
        // text, or a null value, falls through to UNKNOWN.
        String stateString = jsonRootNode.getObject().getString("state");
        FonseServiceInfo.State state;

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
            state = FonseServiceInfo.State.UNKNOWN;
        }

        // A reply whose state is not recognised is still reported as a success, carrying UNKNOWN
        // rather than an error.
        return DiagnosticOperation.Result.createWithSuccess(component, state);
    }

    @Override
    public void setCallback(DiagnosticOperation.Callback callback)
    {
        // Only delegates to the superclass, narrowing the accepted callback to the diagnostic
        // callback type.
        super.setCallback(callback);
    }

    @Override
    protected HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    /**
     * The preferences must be supplied through the setter before operations are created; the other
     * dependencies come from the base factory.
     */
    public static class Factory extends HttpOperationFactory implements DiagnosticOperation.Factory
    {
        private FonseApplicationPreferences applicationPreferences;

        @Override
        protected void validateMandatoryParameters()
        {
            super.validateMandatoryParameters();

            Validate.notNull(applicationPreferences);
        }

        @Override
        public DiagnosticOperation createOperationForComponent(FonseServiceInfo.Component component)
        {
            // Validation runs on every call, so a factory still missing its preferences or a base
            // dependency throws here before any operation is built.
            validateMandatoryParameters();

            return new CompanionWSV2DiagnosticOperation(
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    headerProvider,
                    component,
                    applicationPreferences,
                    tokenResolver);
        }

        public void setApplicationPreferences(FonseApplicationPreferences applicationPreferences)
        {
            this.applicationPreferences = applicationPreferences;
        }
    }
}
