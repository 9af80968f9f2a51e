/*
 * Read-only view of one registered device: its name, its UDID and whether it is the current
 * device.
 */
package ca.evtara.fiberemote.core.registereddevices;

public interface RegisteredDevice
{
    String getDeviceName();

    String getUdid();

    boolean isCurrentDevice();
}
