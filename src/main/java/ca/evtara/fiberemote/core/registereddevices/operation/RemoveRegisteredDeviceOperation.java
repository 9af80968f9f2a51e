/*
 * Contract for the remove-device operation; it narrows the callback type so the registered
 * callback is typed to RemoveRegisteredDeviceOperationResult.
 */
package ca.evtara.fiberemote.core.registereddevices.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.registereddevices.RemoveRegisteredDeviceOperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.RemoveRegisteredDeviceOperationResult;

public interface RemoveRegisteredDeviceOperation extends Operation<RemoveRegisteredDeviceOperationResult>
{
    void setCallback(RemoveRegisteredDeviceOperationCallback callback);
}
