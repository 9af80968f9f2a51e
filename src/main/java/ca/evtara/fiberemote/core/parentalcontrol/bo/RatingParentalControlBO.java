/*
 * Holds one rating level as a parental-control entry, with a display name and whether the rating
 * is checked for the device and for the TV account.
 */
package ca.evtara.fiberemote.core.parentalcontrol.bo;

public class RatingParentalControlBO implements ParentalControlBO
{
    private boolean isDeviceChecked;
    private boolean isTvAccountChecked;
    private String ratingName;
    private final int ratingLevel;
    private final boolean isDeviceSettingInherited;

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
        return ratingName;
    }

    @Override
    public String getCode()
    {
        // The integer level becomes its decimal text so that ratings share the String code of
        // ParentalControlBO; level 14 gives "14" and -1 gives "-1".
        return String.valueOf(ratingLevel);
    }
}
