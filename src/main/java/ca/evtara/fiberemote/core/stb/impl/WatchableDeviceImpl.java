/*
 * Binds a device's info to the tuning and STB services used to drive it. Identity comes from the
 * info alone. Handheld devices always count as available and on, while other types query the STB
 * service by device id.
 */
package ca.evtara.fiberemote.core.stb.impl;

import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;

public class WatchableDeviceImpl implements WatchableDevice {

    private final WatchableDeviceInfo watchableDeviceInfo;
    private final TuningService tuningService;
    private final StbService stbService;

    public WatchableDeviceImpl(WatchableDeviceInfo watchableDeviceInfo, TuningService tuningService, StbService stbService) {
        this.watchableDeviceInfo = watchableDeviceInfo;
        this.tuningService = tuningService;
        this.stbService = stbService;
    }

    /**
     * Equal only to an object of exactly the same class whose info is equal or also null; the
     * services are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WatchableDeviceImpl that = (WatchableDeviceImpl) o;

        return !(watchableDeviceInfo != null ? !watchableDeviceInfo.equals(that.watchableDeviceInfo) : that.watchableDeviceInfo != null);

    }

    @Override
    public int hashCode() {
        // Hashes only the info, matching equals, and gives 0 when the info is null.
        return watchableDeviceInfo != null ? watchableDeviceInfo.hashCode() : 0;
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
        // For a HANDHELD type the check short-circuits to true without calling the STB service;
        // otherwise it asks the STB service about this device's id.
        return WatchableDeviceType.handhelds().contains(watchableDeviceInfo.getType()) || getStbService().isStbAvailable(getWatchableDeviceInfo().getId());
    }

    @Override
    public boolean isOn() {
        return WatchableDeviceType.handhelds().contains(watchableDeviceInfo.getType()) || getStbService().isStbOn(getWatchableDeviceInfo().getId());
    }

    @Override
    public void refresh() {
        // Sends the refresh command for this id whatever the device type is.
        stbService.sendRefreshCommand(watchableDeviceInfo.getId());
    }


}
