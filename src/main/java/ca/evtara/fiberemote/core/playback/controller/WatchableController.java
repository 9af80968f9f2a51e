package ca.evtara.fiberemote.core.playback.controller;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;

/**
 * Switches the active watchable device and tunes playables on it.
 */
public interface WatchableController extends BaseController {
    /**
     * Sets the active watchable device to the registered handheld device
     */
    public boolean setHandheldAsActiveWatchableDevice();

    /**
     * Sets the active watchable device to the registered STB device
     */
    public boolean setStbAsActiveWatchableDevice();

    public void setListener(WatchableDeviceChangedListener listener);

    public void tunePlayable(Playable playable);

    /**
     * Notified with the new device info when the active watchable device changes.
     */
    public interface WatchableDeviceChangedListener {
        public void onWatchableDeviceChanged(WatchableDeviceInfo info);
    }

}
