/*
 * Immutable value holder for a registered device, with all four fields set once in the
 * constructor.
 */
package ca.evtara.fiberemote.core.registereddevices.impl;

import ca.evtara.fiberemote.core.registereddevices.RegisteredDevice;

public class RegisteredDeviceImpl implements RegisteredDevice
{
    private final String deviceName;
    private final String udid;
    private final boolean streaming;
    private final boolean currentDevice;

    /**
     * Argument order is name, UDID, streaming, current device; the two booleans are easy to swap
     * at call sites.
     */
    public RegisteredDeviceImpl(String deviceName, String udid, boolean streaming, boolean isCurrentDevice)
    {
        this.deviceName = deviceName;
        this.udid = udid;
        this.streaming = streaming;
        this.currentDevice = isCurrentDevice;
    }

    @Override
    public String getDeviceName()
    {
        return deviceName;
    }

    @Override
    public String getUdid()
    {
        return udid;
    }

    @Override
    public boolean isCurrentDevice()
    {
        return currentDevice;
    }
}
