/*
 * Bridges WatchableDeviceService to one WatchableDeviceChangedListener and can pick handheld
 * devices as active. attach subscribes this object to the service's active-device events and
 * detach removes that subscription, so events reach the listener only between those two calls.
 * Each event from the service arrives in onActiveWatchableDeviceChanged and is passed unchanged to
 * whatever listener setListener last stored.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.stb.WatchOnService;
import ca.evtara.fiberemote.stb.WatchableDevice;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceService;
import ca.evtara.fiberemote.stb.WatchableDeviceType;

import java.util.List;

public class WatchableControllerImpl extends BaseControllerImpl
        implements WatchableController, WatchableDeviceService.WatchableDeviceListener {

    private final WatchableDeviceService watchableDeviceService;
    private final WatchOnService watchOnService;

    private WatchableController.WatchableDeviceChangedListener deviceChangedListener;

    public WatchableControllerImpl(
            WatchableDeviceService watchableDeviceService,
            WatchOnService watchOnService) {
        this.watchableDeviceService = watchableDeviceService;
        this.watchOnService = watchOnService;
    }

    @Override
    public void attach() {
        super.attach();
        // The subscription is made after the base attach runs, and detach mirrors it, so calling
        // attach twice without detach may register this object twice.
        watchableDeviceService.subscribeWatchableDeviceChanged(this);
    }

    @Override
    public void detach() {
        super.detach();
        watchableDeviceService.unsubscribeWatchableDeviceChanged(this);
    }

    @Override
    public void setHandheldAsActiveWatchableDevice() {
        List<WatchableDevice> watchableDevices = watchableDeviceService.getWatchableDevices();
        for (WatchableDevice watchableDevice : watchableDevices) {
            if (watchableDevice.getWatchableDeviceInfo().getType() == WatchableDeviceType.HANDHELD) {
                watchableDeviceService.setActiveWatchableDevice(watchableDevice.getWatchableDeviceInfo());
            }
        }
    }

    @Override
    public void setListener(WatchableDeviceChangedListener deviceChangedListener) {
        this.deviceChangedListener = deviceChangedListener;
    }

    @Override
    public void onActiveWatchableDeviceChanged(WatchableDeviceInfo newWatchableDeviceInfo) {
        // Without a listener, the change is dropped silently rather than queued for a listener set
        // later.
        if (deviceChangedListener != null) {
            deviceChangedListener.onWatchableDeviceChanged(newWatchableDeviceInfo);
        }
    }
}
