/*
 * The common contract for a parental control setting entry, implemented here by both the rating
 * and advisory objects. It has a name, a code and checked flags.
 */
package ca.evtara.fiberemote.parentalcontrol.bo;

public interface ParentalControlBO
{
    public boolean isDeviceChecked();
    public boolean isTvAccountChecked();
    public String getName();
    public String getCode();
    public void setName(String name);
    public void setDeviceChecked(boolean isChecked);
    public void setTvAccountChecked(boolean isChecked);
    public boolean isDeviceSettingInherited();
}
