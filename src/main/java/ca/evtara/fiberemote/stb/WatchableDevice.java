package ca.evtara.fiberemote.stb;

/**
 * Groups a device's info with the STB and tuning services used to control it.
 */
public interface WatchableDevice {

    /*
     * @return The Watchable Device's info
     */
    WatchableDeviceInfo getWatchableDeviceInfo();

    /*
     *  @return The Watchable Device's STB Service
     */
    StbService getStbService();

    /*
     *  @return The Watchable Device's Tuning Service
     */
    TuningService getTuningService();

    /*
    *  Sends a refresh command for this Watchable Device.
    */
    void refresh();

    /*
    * @return True if the current device is available
    */
    boolean isAvailable();

    /*
    * @return True if the current device is powered on
    */
    boolean isOn();
}
