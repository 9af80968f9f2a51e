/*
 * Replaces each comma in a device name with an underscore; null passes through unchanged.
 */
package ca.evtara.fiberemote.utils;

public class DeviceNameUtils
{
    public static String sanitize(String deviceName)
    {
        return deviceName == null ? null : deviceName.replaceAll(",", "_");
    }
}
