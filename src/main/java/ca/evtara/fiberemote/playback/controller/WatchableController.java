/*
 * Contract for a controller that can make the handheld the active watchable device and report
 * active-device changes to a single listener.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;

public interface WatchableController extends BaseController {

    void setHandheldAsActiveWatchableDevice();

    /**
     * One listener slot: a later call replaces the earlier listener rather than adding to it.
     */
    void setListener(WatchableDeviceChangedListener watchableDeviceChangedListener);

    public interface WatchableDeviceChangedListener {
        void onWatchableDeviceChanged(WatchableDeviceInfo watchableDeviceInfo);
    }
}
