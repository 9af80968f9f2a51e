/*
 * Gives the console view access to the box's awake state and the last active watchable device as
 * observables, and forwards availability checks, refresh and power-on requests to the watch-on
 * service.
 */
package ca.evtara.fiberemote.watchon.tv;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class ConsoleController extends BaseControllerImpl
{
    private final WatchableDeviceService watchableDeviceService;
    private final WatchOnService watchOnService;

    public ConsoleController(WatchableDeviceService watchableDeviceService,
        WatchOnService watchOnService)
    {
        this.watchableDeviceService = watchableDeviceService;
        this.watchOnService = watchOnService;
    }

    public SCRATCHObservable<Boolean> stbPowerOn()
    {
        return watchOnService.stbAwake();
    }

    public SCRATCHObservable<WatchableDeviceInfo> watchableDevice()
    {
        return watchableDeviceService.lastActiveWatchableDeviceInfo();
    }

    public boolean isStbAvailable()
    {
        return watchOnService.isStbAvailable();
    }

    public void turnOnSTB()
    {
        // The state refresh is sent before the power-on command; neither call returns a result, so
        // callers learn whether the box woke through the stbPowerOn observable.
        refreshSTBState();
        watchOnService.executePowerOn();
    }

    public void refreshSTBState()
    {
        watchOnService.refreshState();
    }
}
