/*
 * Callback type for the fetch-device-list operation, fixing the result it receives to
 * FetchRegisteredDeviceListOperationResult.
 */
package ca.evtara.fiberemote.core.registereddevices;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.FetchRegisteredDeviceListOperationResult;

public interface FetchRegisteredDeviceListOperationCallback extends OperationCallback<FetchRegisteredDeviceListOperationResult>
{
    
}
