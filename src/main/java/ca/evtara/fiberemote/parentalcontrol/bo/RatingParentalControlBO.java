/*
 * Holds one rating level of parental control settings. It has a renamable display name, a fixed
 * numeric level, separate checked flags for the device and the TV account, and a fixed flag for
 * whether the device setting is inherited. The shared interface treats the level as a string code.
 */
package ca.evtara.fiberemote.parentalcontrol.bo;

/**
 * Business Object
 */
public class RatingParentalControlBO implements ParentalControlBO
{
    private boolean isDeviceChecked;
    private boolean isTvAccountChecked;
    /**
     * Fixed at construction. Unlike the two checked flags, it has no setter.
     */
    private final boolean isDeviceSettingInherited;
    
    private String ratingName;
    /**
     * Stored as an int but exposed only as text, through getCode.
     */
    private final int ratingLevel;

    public RatingParentalControlBO(String ratingName, int ratingLevel, boolean isDeviceChecked, boolean isTvAccountChecked, boolean isDeviceSettingInherited)
    {
        this.isDeviceChecked = isDeviceChecked;
        this.isTvAccountChecked = isTvAccountChecked;
        this.ratingName = ratingName;
        this.ratingLevel = ratingLevel;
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
        return this.ratingName;
    }

    /**
     * Converts the level to decimal text. For example, level 14 returns "14", so the code never
     * has leading zeros.
     */
    @Override
    public String getCode()
    {
        return String.valueOf(this.ratingLevel);
    }

    @Override
    public void setName(String name)
    {
        this.ratingName = name;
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
