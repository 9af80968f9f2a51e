/*
 * Holds a watchable device's name, type and id; only the name can change after construction.
 * Equality and the hash code combine all three fields, so renaming an instance changes both.
 */
package ca.evtara.fiberemote.stb.impl;

import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceType;

public class WatchableDeviceInfoImpl implements WatchableDeviceInfo {
    private String watchableDeviceName;
    private final WatchableDeviceType watchableDeviceType;
    private final String watchableDeviceId;

    public WatchableDeviceInfoImpl(String watchableDeviceName, WatchableDeviceType watchableDeviceType, String watchableDeviceId) {
        this.watchableDeviceName = watchableDeviceName;
        this.watchableDeviceType = watchableDeviceType;
        this.watchableDeviceId = watchableDeviceId;
    }

    @Override
    public String getName() {
        return watchableDeviceName;
    }

    @Override
    public void setName(String watchableDeviceName) {
        this.watchableDeviceName = watchableDeviceName;
    }

    @Override
    public WatchableDeviceType getType() {
        return watchableDeviceType;
    }

    @Override
    public String getId() {
        return watchableDeviceId;
    }

    /**
     * Only the two STB types can tune; HANDHELD returns false.
     */
    @Override
    public boolean canTune() {
        return watchableDeviceType == WatchableDeviceType.PVR || watchableDeviceType == WatchableDeviceType.RECEIVER;
    }

    /**
     * Compares name, then id, then type. This instance's name and id must not be null, or a
     * NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WatchableDeviceInfoImpl)) {
            return false;
        }

        WatchableDeviceInfoImpl that = (WatchableDeviceInfoImpl) o;

        if (!watchableDeviceName.equals(that.watchableDeviceName)) {
            return false;
        }
        if (!watchableDeviceId.equals(that.watchableDeviceId)) {
            return false;
        }
        if (watchableDeviceType != that.watchableDeviceType) {
            return false;
        }

        return true;
    }

    /**
     * Combines the name, type and id hash codes with the usual multiplier of 31. A null name or id
     * throws NullPointerException. Since setName changes the result, an instance used as a key in
     * a hash-based set or map must not be renamed while it is stored there.
     */
    @Override
    public int hashCode() {
        int result = watchableDeviceName.hashCode();
        result = 31 * result + watchableDeviceType.hashCode();
        result = 31 * result + watchableDeviceId.hashCode();
        return result;
    }
}
