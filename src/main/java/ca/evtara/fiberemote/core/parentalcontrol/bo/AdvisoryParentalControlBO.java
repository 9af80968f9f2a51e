/*
 * Holds one content advisory as a parental-control entry: a display name, a code that getCode
 * returns exactly as given, and whether the advisory is checked for the device and for the TV
 * account.
 */
package ca.evtara.fiberemote.core.parentalcontrol.bo;

public class AdvisoryParentalControlBO implements ParentalControlBO
{
    private boolean isDeviceChecked;
    private boolean isTvAccountChecked;
    private String advisoryName;
    private final String advisoryCode;
    private final boolean isDeviceSettingInherited;

    /**
     * Arguments are stored without null checks, so a null name or code comes back as null from the
     * getters.
     */
    public AdvisoryParentalControlBO(String advisoryName, String advisoryCode, boolean isDeviceChecked, boolean isTvAccountChecked, boolean isDeviceSettingInherited)
    {
        this.isDeviceChecked = isDeviceChecked;
        this.isTvAccountChecked = isTvAccountChecked;
        this.advisoryName = advisoryName;
        this.advisoryCode = advisoryCode;
        this.isDeviceSettingInherited = isDeviceSettingInherited;
    }

    @Override
    public boolean isDeviceChecked()
    {
        return isDeviceChecked;
    }

    @Override
    public boolean isTvAccountChecked()
    {
        return isTvAccountChecked;
    }

    @Override
    public String getName()
    {
        return advisoryName;
    }

    @Override
    public String getCode()
    {
        return advisoryCode;
    }
}
