package ca.evtara.fiberemote.core.utils;

public class DeviceNameUtils
{
    /**
     * Sanitizes a device name by replacing every comma with an underscore.
     * @param in the name to sanitize
     * @return the sanitized name, or null if the given name is null
     */
    public static String sanitize(String in)
    {
        // The comma has no special meaning in a regex, so every literal comma is replaced.
        return in == null ? null : in.replaceAll(",", "_");
    }
}
