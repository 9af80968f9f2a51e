package ca.evtara.fiberemote.stb;

import java.util.List;

/**
 * Tracks which watchable device is active and notifies listeners when that choice changes.
 */
public interface WatchableDeviceService {

    /**
     * Returns the currently watchable device for this device
     */
    WatchableDevice getActiveWatchableDevice();

    /**
     * Sets the currently watchable device.
     *
     * @param watchableDeviceInfo The WatchableDeviceInfo to set as the Active Watchable Device
     */
    void setActiveWatchableDevice(WatchableDeviceInfo watchableDeviceInfo);

    /**
     * Sets the currently watchable device using the supplied UUID.
     * @param watchableDeviceUUID  The device's UUID
     */
    void setActiveWatchableDevice(String watchableDeviceUUID);

    /**
     * Returns every known watchable device, including ones that may not be available.
     */
    List<WatchableDevice> getWatchableDevices();

    interface WatchableDeviceListener {

        /**
         * Receives the info of the device that just became active.
         */
        void onActiveWatchableDeviceChanged(WatchableDeviceInfo newActiveWatchableDevice);

    }

    /*
    * Refreshes all watchable devices.
     */
    void refreshAllWatchableDevices();

    /*
    * @return True if there are more than one available STB as a WatchableDevice
     */
    boolean hasMoreThanOneStb();

    /*
    * @return True if there are no available STB as a WatchableDevice
     */
    boolean hasNotAnyStb();

    /*
     * Switches to the first available STB and returns a boolean to indicate if any available STB was found
     * @return True if an available STB was found
     */
    boolean switchToFirstStb();

    /**
     * Adds a listener to be notified when the active watchable device changes
     *
     * @param watchableDeviceListener WatchableDeviceListener
     */
    void subscribeWatchableDeviceChanged(WatchableDeviceListener watchableDeviceListener);

    /**
     * Removes a registered listener
     *
     * @param watchableDeviceListener WatchableDeviceListener to remove
     */
    void unsubscribeWatchableDeviceChanged(WatchableDeviceListener watchableDeviceListener);
}
