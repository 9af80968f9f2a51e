/*
 * Creates fetch operations, given the current device's UDID, and remove operations, given the
 * target device's UDID.
 */
package ca.evtara.fiberemote.core.registereddevices.operation;

public interface RegisteredDeviceOperationFactory
{
    FetchRegisteredDeviceListOperation createFetchRegisteredDeviceListOperation(String currentDeviceUDID);

    RemoveRegisteredDeviceOperation createRemoveRegisteredDeviceOperation(String deviceUdid);
}
