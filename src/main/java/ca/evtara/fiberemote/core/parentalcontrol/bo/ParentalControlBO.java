/*
 * Common read view of a parental-control entry: its name, its code, and its checked state for the
 * device and for the TV account.
 */
package ca.evtara.fiberemote.core.parentalcontrol.bo;

public interface ParentalControlBO
{
    boolean isDeviceChecked();

    boolean isTvAccountChecked();

    String getName();

    String getCode();
}
