/*
 * Deletes one device registration by sending an authenticated DELETE to a path that ends in that
 * device's UDID. The UDID is required at construction and is used for two things: building the
 * path and naming the removed device in the success result. The response body is never read, so
 * any response that reaches convertHttpResponseToOperationResult becomes a success for that UDID.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredDeviceOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.RemoveRegisteredDeviceOperation;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionWsV2RemoveRegisteredDeviceOperation extends AbstractAuthenticatedHttpOperation<RemoveRegisteredDeviceOperationResult> implements
        RemoveRegisteredDeviceOperation {

    /**
     * Target device; it forms the last path segment and is echoed back in the success result.
     */
    private final String deviceUdid;

    public CompanionWsV2RemoveRegisteredDeviceOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue,
            DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String deviceUdid,
            TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // A null UDID makes Validate.notNull throw IllegalArgumentException here, so a path with a
        // missing last segment is never built.
        Validate.notNull(deviceUdid);
        this.deviceUdid = deviceUdid;
    }

    @Override
    protected RemoveRegisteredDeviceOperationResult createEmptyOperationResult() {
        // The blank result carries a null UDID, which is how it differs from the success result
        // built after a response.
        return new RemoveRegisteredDeviceOperationResult(null);
    }

    @Override
    protected HttpMethod getMethod() {
        // DELETE is what makes this request remove the registration rather than read it; the path
        // alone matches the fetch request plus one segment.
        return HttpMethod.DELETE;
    }

    @Override
    protected String getRequestPath() {
        // For UDID "abc" the path is "/deviceRegistrations", then the segment derived from the
        // authentication provider, then "abc".
        return new UriBuilder() //
                .setBasePath("/deviceRegistrations") //
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)) //
                .addPathSegment(deviceUdid) //
                .toString();
    }

    @Override
    protected RemoveRegisteredDeviceOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The JSON root is ignored; success is reported with the UDID stored at construction.
        return RemoveRegisteredDeviceOperationResult.createSuccess(deviceUdid);
    }

    @Override
    public void setCallback(RemoveRegisteredDeviceOperationCallback callback) {
        // Narrows the callback to the remove-specific type.
        super.setCallback(callback);
    }
}
