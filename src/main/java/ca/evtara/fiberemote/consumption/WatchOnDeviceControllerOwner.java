/*
 * Lets a caller fetch the WatchOnDeviceController that the implementer holds.
 */
package ca.evtara.fiberemote.consumption;

import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;

public interface WatchOnDeviceControllerOwner {
    WatchOnDeviceController getWatchOnDeviceController();
}
