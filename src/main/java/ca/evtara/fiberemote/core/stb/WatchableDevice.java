/*
 * Groups a device's info with its tuning and STB services, its availability and power state, and a
 * refresh call.
 */
package ca.evtara.fiberemote.core.stb;

public interface WatchableDevice {
    WatchableDeviceInfo getWatchableDeviceInfo();

    TuningService getTuningService();

    StbService getStbService();

    boolean isAvailable();
    boolean isOn();

    void refresh();

}
