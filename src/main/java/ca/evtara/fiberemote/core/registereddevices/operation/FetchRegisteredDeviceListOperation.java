/*
 * Contract for the fetch-device-list operation; it narrows the callback type so the registered
 * callback is typed to FetchRegisteredDeviceListOperationResult.
 */
package ca.evtara.fiberemote.core.registereddevices.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.registereddevices.FetchRegisteredDeviceListOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.FetchRegisteredDeviceListOperationResult;

public interface FetchRegisteredDeviceListOperation extends Operation<FetchRegisteredDeviceListOperationResult>
{
    void setCallback(FetchRegisteredDeviceListOperationCallback callback);
}
