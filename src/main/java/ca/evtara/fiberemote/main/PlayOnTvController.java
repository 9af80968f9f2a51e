/*
 * Thin controller that gives the UI watch-on and set-top box device operations. Each call is
 * delegated to one of two services, and it keeps no state of its own beyond them.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.stb.WatchOnService;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceService;

public class PlayOnTvController extends BaseControllerImpl {

    private final WatchOnService watchOnService;

    private final WatchableDeviceService watchableDeviceService;

    public PlayOnTvController(WatchOnService watchOnService, WatchableDeviceService watchableDeviceService) {
        this.watchOnService = watchOnService;
        this.watchableDeviceService = watchableDeviceService;
    }

    public WatchableDeviceInfo getActiveWatchableDevice() {
        // Returns the info of the currently active device, taken from the device service.
        return watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo();
    }

    public boolean isStbOn() {
        return watchOnService.isStbOn();
    }

    public void turnOnSTB() {
        // Power-on goes through the watch-on service, while device queries and switching go
        // through the device service.
        watchOnService.executePowerOn();
    }

    public void switchToFirstStb() {
        watchableDeviceService.switchToFirstStb();
    }

    public boolean hasMoreThanOneStbWatchableDevice() {
        return watchableDeviceService.hasMoreThanOneStb();
    }

    public boolean hasNotAnyStb() {
        return watchableDeviceService.hasNotAnyStb();
    }
}
