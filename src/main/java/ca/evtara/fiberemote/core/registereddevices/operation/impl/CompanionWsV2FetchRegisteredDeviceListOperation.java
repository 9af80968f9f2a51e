/*
 * Fetches the signed-in account's registered devices over an authenticated HTTP request and turns
 * the JSON reply into a FetchRegisteredDeviceListOperationResult. The base class drives the
 * request using the path and method given here, then passes the parsed JSON root to
 * convertHttpResponseToOperationResult. The device UDID given at construction is kept so the
 * mapper can use it when it reads the list. createEmptyOperationResult gives the base class a
 * blank result of the right type.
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
import ca.evtara.fiberemote.core.registereddevices.FetchRegisteredDeviceListOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.FetchRegisteredDeviceListOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.mapper.CompanionWsV2RegisteredDeviceListJsonMapper;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Fetch a list of all registered devices for current user
 */
public class CompanionWsV2FetchRegisteredDeviceListOperation extends AbstractAuthenticatedHttpOperation<FetchRegisteredDeviceListOperationResult> 
    implements FetchRegisteredDeviceListOperation {

    /**
     * One static mapper is shared by every instance of this operation, so it is built only once
     * rather than once per request.
     */
    public static final CompanionWsV2RegisteredDeviceListJsonMapper REGISTERED_DEVICE_LIST_JSON_MAPPER = new CompanionWsV2RegisteredDeviceListJsonMapper();

    /**
     * UDID of the device running the app, as given by the caller; it is only read when the
     * response is mapped.
     */
    private String currentDeviceUDID;

    public CompanionWsV2FetchRegisteredDeviceListOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue,
            DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver,
            String currentDeviceUDID) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.currentDeviceUDID = currentDeviceUDID;
    }

    @Override
    protected String getRequestPath() {
        // The path is "/deviceRegistrations" followed by a single segment that UriBuilderHelper
        // builds from the authentication provider; unlike the remove operation, no device UDID is
        // appended, so the request covers the whole list.
        return new UriBuilder().setBasePath("/deviceRegistrations").addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected HttpMethod getMethod() {
        // Keeps the base class's default HTTP method; the remove operation is the one that
        // switches to DELETE.
        return super.getMethod();
    }

    @Override
    protected FetchRegisteredDeviceListOperationResult createEmptyOperationResult() {
        return new FetchRegisteredDeviceListOperationResult();
    }

    @Override
    protected FetchRegisteredDeviceListOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The current UDID is passed with the JSON root so the mapper can relate the returned
        // devices to this one.
        CompanionWsV2RegisteredDeviceListJsonMapper.CompanionV2RegisteredDevicesInfo companionV2RegisteredDevicesInfo = REGISTERED_DEVICE_LIST_JSON_MAPPER.mapObject(jsonRootNode, currentDeviceUDID);
        // Whatever the mapper returns is wrapped as a result carrying the registered-device info.
        return FetchRegisteredDeviceListOperationResult.createWithRegisteredDeviceInfo(companionV2RegisteredDevicesInfo);
    }

    @Override
    public void setCallback(FetchRegisteredDeviceListOperationCallback callback) {
        // Narrows the accepted callback to the fetch-specific callback type and otherwise leaves
        // the base handling unchanged.
        super.setCallback(callback);
    }
}
