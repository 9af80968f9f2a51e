/*
 * Classifies watchable devices and builds the sets used to test membership: STBs are PVR and
 * RECEIVER, and handhelds are HANDHELD.
 */
package ca.evtara.fiberemote.core.stb;

import java.util.HashSet;
import java.util.Set;

public enum WatchableDeviceType {
    PVR,
    RECEIVER,
    HANDHELD;

    /**
     * Each call builds a new HashSet, so a caller may modify the result without affecting other
     * callers.
     */
    public static Set<WatchableDeviceType> stbs() {
        HashSet<WatchableDeviceType> stbs = new HashSet<WatchableDeviceType>();
        stbs.add(PVR);
        stbs.add(RECEIVER);
        return stbs;
    }

    public static Set<WatchableDeviceType> handhelds() {
        HashSet<WatchableDeviceType> handeldsDevices = new HashSet<WatchableDeviceType>();
        handeldsDevices.add(HANDHELD);
        return handeldsDevices;
    }

    /**
     * Returns an empty set, so contains() is false for every type.
     */
    public static Set<WatchableDeviceType> none() {
        return new HashSet<WatchableDeviceType>();
    }
}
