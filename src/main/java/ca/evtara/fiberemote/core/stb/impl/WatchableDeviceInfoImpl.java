/*
 * Holds a watchable device's name, type and id. The name is mutable; the type and id are fixed.
 * Tuning is allowed for the STB types, and equality and hashing use all three fields.
 */
package ca.evtara.fiberemote.core.stb.impl;

import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;

public class WatchableDeviceInfoImpl implements WatchableDeviceInfo {
    private String watchableDeviceName;
    private final WatchableDeviceType watchableDeviceType;
    private final String watchableDeviceId;

    public WatchableDeviceInfoImpl(String watchableDeviceName, WatchableDeviceType watchableDeviceType,String watchableDeviceId) {
        this.watchableDeviceName = watchableDeviceName;
        this.watchableDeviceType = watchableDeviceType;
        this.watchableDeviceId = watchableDeviceId;
    }

    @Override
    public String getName() {
        return watchableDeviceName;
    }

    @Override
    public void setName(String name) {
        watchableDeviceName = name;
    }

    @Override
    public WatchableDeviceType getType() {
        return watchableDeviceType;
    }

    @Override
    public String getId() {
        return watchableDeviceId;
    }

    @Override
    public boolean canTune() {
        // True for PVR and RECEIVER, the same types returned by WatchableDeviceType.stbs(), and
        // false for HANDHELD or a null type.
        return (watchableDeviceType == WatchableDeviceType.PVR || watchableDeviceType == WatchableDeviceType.RECEIVER);
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal. The name, id and type must all
     * match, and the name and id are compared with equals().
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WatchableDeviceInfoImpl)) return false;

        WatchableDeviceInfoImpl that = (WatchableDeviceInfoImpl) o;

        if (!watchableDeviceName.equals(that.watchableDeviceName)) return false;
        if (!watchableDeviceId.equals(that.watchableDeviceId)) return false;
        return watchableDeviceType == that.watchableDeviceType;

    }

    @Override
    public int hashCode() {
        // Combines name, type and id with the usual multiply-by-31 pattern. Because setName
        // changes the name, renaming an instance changes its hash and equality, so an instance
        // must not be renamed while it is stored in a hash-based collection.
        int result = watchableDeviceName.hashCode();
        result = 31 * result + watchableDeviceType.hashCode();
        result = 31 * result + watchableDeviceId.hashCode();
        return result;
    }



}
