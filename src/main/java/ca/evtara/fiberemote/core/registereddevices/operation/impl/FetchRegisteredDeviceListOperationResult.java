/*
 * Result of a fetch: the registered devices and the maximum device count, filled in by
 * createWithRegisteredDeviceInfo or left at their defaults by the plain constructor.
 */
package ca.evtara.fiberemote.core.registereddevices.operation.impl;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;
import ca.evtara.fiberemote.core.registereddevices.operation.mapper.CompanionWsV2RegisteredDeviceListJsonMapper;

import java.util.List;

public class FetchRegisteredDeviceListOperationResult extends AbstractOperationResult implements OperationResult
{
    private List<RegisteredDevice> registeredDeviceList;
    /**
     * Stays 0, and the list stays null, on a result built with the no-argument constructor.
     */
    private int maximumNumberOfDevices;

    public static FetchRegisteredDeviceListOperationResult createWithRegisteredDeviceInfo(CompanionWsV2RegisteredDeviceListJsonMapper.CompanionV2RegisteredDevicesInfo registeredDeviceInfo)
    {
        FetchRegisteredDeviceListOperationResult result = new FetchRegisteredDeviceListOperationResult();
        result.setExecuted(true);
        // Stores the reference returned by the info object, so later changes to that list show
        // through this result.
        result.registeredDeviceList = registeredDeviceInfo.getRegisteredDevices();
        result.maximumNumberOfDevices = registeredDeviceInfo.getMaximumNumberOfDevices();
        return result;
    }

    public List<RegisteredDevice> getRegisteredDeviceList()
    {
        return registeredDeviceList;
    }

    public int getMaximumNumberOfDevices()
    {
        return maximumNumberOfDevices;
    }
}
