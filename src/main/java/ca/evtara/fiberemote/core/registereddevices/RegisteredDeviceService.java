/*
 * Contract, marked deprecated, for requesting a refresh of the registered-device list.
 */
package ca.evtara.fiberemote.core.registereddevices;

@Deprecated
public interface RegisteredDeviceService
{
    void refreshRegisteredDeviceList();
}
