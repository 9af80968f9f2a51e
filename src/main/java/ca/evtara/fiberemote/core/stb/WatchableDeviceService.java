/*
 * Tracks which watchable device is active for the current TV account and exposes the known
 * devices. It also refreshes them and publishes the last active device info as an observable.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.authentication.TvAccount;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

public interface WatchableDeviceService extends Serializable {
    void setCurrentTvAccount(TvAccount currentTvAccount);

    /**
     * Records the STB with id stbId as the active device for the given account.
     */
    void setActiveWatchableDeviceForTvAccount(String stbId, TvAccount tvAccount);

    boolean switchToFirstStb();

    WatchableDevice getActiveWatchableDevice();
    WatchableDevice getLastActiveStb();

    List<WatchableDevice> getWatchableDevices();
    int activeStbCount();
    void refreshAllWatchableDevices();

    /**
     * Selects the active device either by its id or by its info object.
     */
    void setActiveWatchableDevice(String watchableDeviceId);

    void setActiveWatchableDevice(WatchableDeviceInfo watchableDeviceInfo);

    SCRATCHObservable<WatchableDeviceInfo> lastActiveWatchableDeviceInfo();
}
