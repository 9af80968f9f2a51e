/*
 * Holds one advisory entry of parental control settings. It has a renamable display name, a fixed
 * advisory code, separate checked flags for the device and the TV account, and a fixed flag for
 * whether the device setting is inherited. Callers flip the two checked flags through setters as
 * the user edits.
 */
package ca.evtara.fiberemote.parentalcontrol.bo;

/**
 * Business Object
 */
public class AdvisoryParentalControlBO implements ParentalControlBO
{
    private boolean isDeviceChecked;
    private boolean isTvAccountChecked;
    /**
     * Fixed at construction. Unlike the two checked flags, it has no setter.
     */
    private final boolean isDeviceSettingInherited;

    private String advisoryName;
    /**
     * Final and returned as is by getCode, while the name can change through setName.
     */
    private final String advisoryCode;

    /**
     * The order is name first, then code, then the device, account and inherited flags. Swapping
     * the two strings would silently swap name and code.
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
        return this.isDeviceChecked;
    }

    @Override
    public boolean isTvAccountChecked()
    {
        return this.isTvAccountChecked;
    }

    @Override
    public String getName()
    {
        return this.advisoryName;
    }

    @Override
    public String getCode()
    {
        return this.advisoryCode;
    }

    @Override
    public void setName(String name)
    {
        this.advisoryName = name;
    }

    @Override
    public void setDeviceChecked(boolean isChecked)
    {
        this.isDeviceChecked = isChecked;
    }

    @Override
    public void setTvAccountChecked(boolean isChecked)
    {
        this.isTvAccountChecked = isChecked;
    }
    
    @Override
    public boolean isDeviceSettingInherited()
    {
        return isDeviceSettingInherited;
    }
}
