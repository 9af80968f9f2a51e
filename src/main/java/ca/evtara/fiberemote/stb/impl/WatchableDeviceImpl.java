/*
 * Bundles a device's info with its tuning and STB services. Availability and power state come from
 * the STB service, looked up by the device id. Handheld devices count as available and on without
 * asking the STB service. refresh sends a refresh command for the device id.
 */
package ca.evtara.fiberemote.stb.impl;

import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.stb.TuningService;
import ca.evtara.fiberemote.stb.WatchableDevice;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceType;

public class WatchableDeviceImpl implements WatchableDevice {

    private final WatchableDeviceInfo watchableDeviceInfo;
    private final TuningService tuningService;
    private final StbService stbService;


    /**
     * No null checks are made here. isAvailable, isOn and refresh read the info, and they call the
     * STB service for types other than handheld.
     */
    public WatchableDeviceImpl(WatchableDeviceInfo watchableDeviceInfo, TuningService tuningService, StbService stbService) {
        this.watchableDeviceInfo = watchableDeviceInfo;
        this.tuningService = tuningService;
        this.stbService = stbService;
    }

    @Override
    public WatchableDeviceInfo getWatchableDeviceInfo() {
        return watchableDeviceInfo;
    }

    @Override
    public TuningService getTuningService() {
        return tuningService;
    }

    @Override
    public StbService getStbService() {
        return stbService;
    }

    @Override
    public boolean isAvailable() {
        return WatchableDeviceType.handhelds().contains(watchableDeviceInfo.getType()) || getStbService().isStbAvailable(getWatchableDeviceInfo().getId());
    }

    @Override
    public boolean isOn() {
        return WatchableDeviceType.handhelds().contains(watchableDeviceInfo.getType()) || getStbService().isStbOn(getWatchableDeviceInfo().getId());
    }

    @Override
    public void refresh() {
        stbService.sendRefreshCommand(watchableDeviceInfo.getId());
    }

}
