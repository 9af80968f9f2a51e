/*
 * Builds the two registered-device HTTP operations, fetch-list and remove-one. Each operation gets
 * the base URL, queues, request factory, header provider and token resolver held by
 * HttpOperationFactory. Each create method first calls validateMandatoryParameters, so a missing
 * dependency fails before an operation is built. The base URL's current value is read with
 * getValue at that moment.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.FetchRegisteredDeviceListOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.RemoveRegisteredDeviceOperation;

public class CompanionWsV2RegisteredDeviceOperationFactory extends HttpOperationFactory implements RegisteredDeviceOperationFactory {

    @Override
    public FetchRegisteredDeviceListOperation createFetchRegisteredDeviceListOperation(String currentDeviceUDID) {
        validateMandatoryParameters();
        return new CompanionWsV2FetchRegisteredDeviceListOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory,
                headerProvider, tokenResolver, currentDeviceUDID);
    }

    @Override
    public RemoveRegisteredDeviceOperation createRemoveRegisteredDeviceOperation(String deviceUdid) {
        validateMandatoryParameters();
        // The remove constructor takes the device UDID before the token resolver, the reverse of
        // the fetch constructor's order, so the arguments are arranged to match it.
        return new CompanionWsV2RemoveRegisteredDeviceOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory,
                headerProvider, deviceUdid, tokenResolver);
    }
}
