/*
 * HTTP-backed factory that builds the Companion WS v3 fetch and remove operations. It supplies
 * them with the base URL, queues, request factory, header provider and token resolver inherited
 * from HttpOperationFactory.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.FetchRegisteredDeviceListOperation;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.RemoveRegisteredDeviceOperation;

public class CompanionWsV3RegisteredDeviceOperationFactory extends HttpOperationFactory implements RegisteredDeviceOperationFactory
{

    @Override
    public FetchRegisteredDeviceListOperation createFetchRegisteredDeviceListOperation(String currentDeviceUDID)
    {
        // Checks the inherited dependencies before any are passed on; baseUrl is read on each
        // call, so every operation takes the value current at its creation.
        validateMandatoryParameters();
        return new CompanionWsV3FetchRegisteredDeviceListOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, currentDeviceUDID);
    }

    @Override
    public RemoveRegisteredDeviceOperation createRemoveRegisteredDeviceOperation(String deviceUdid)
    {
        validateMandatoryParameters();
        // Note the argument order: deviceUdid comes before tokenResolver here, unlike in the fetch
        // constructor.
        return new CompanionWsV3RemoveRegisteredDeviceOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, deviceUdid, tokenResolver);
    }
}
