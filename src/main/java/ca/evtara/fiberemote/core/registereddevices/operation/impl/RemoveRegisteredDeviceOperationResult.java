/*
 * Result of a remove: it carries the UDID of the removed device, which createSuccess sets while
 * also marking the result executed.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;

public class RemoveRegisteredDeviceOperationResult extends AbstractOperationResult implements OperationResult
{
    private final String deviceUdid;

    public RemoveRegisteredDeviceOperationResult(String deviceUdid)
    {
        this.deviceUdid = deviceUdid;
    }
    
    public static RemoveRegisteredDeviceOperationResult createSuccess(String deviceUdid)
    {
        RemoveRegisteredDeviceOperationResult result = new RemoveRegisteredDeviceOperationResult(deviceUdid);
        result.setExecuted(true);
        return result;
    }

    /**
     * Returns null for the empty results that the operations build with a null UDID.
     */
    public String getRemovedDeviceId()
    {
        return deviceUdid;
    }
}
