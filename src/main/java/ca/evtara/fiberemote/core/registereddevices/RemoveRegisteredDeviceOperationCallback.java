/*
 * Callback type for the remove-device operation, fixing the result it receives to
 * RemoveRegisteredDeviceOperationResult.
 */
package ca.evtara.fiberemote.core.registereddevices;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.RemoveRegisteredDeviceOperationResult;

public interface RemoveRegisteredDeviceOperationCallback extends OperationCallback<RemoveRegisteredDeviceOperationResult>
{
}
