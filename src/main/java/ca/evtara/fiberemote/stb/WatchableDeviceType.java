/*
 * Kinds of watchable device, with helpers returning sets of them: PVR and RECEIVER count as STBs,
 * and HANDHELD alone counts as a handheld.
 */
package ca.evtara.fiberemote.stb;

import java.util.EnumSet;

public enum WatchableDeviceType {
    PVR,
    RECEIVER,
    HANDHELD;

    /**
     * Each call builds a new EnumSet, so callers can modify the result without affecting other
     * callers.
     */
    public static EnumSet<WatchableDeviceType> stbs() {
        return EnumSet.of(PVR, RECEIVER);
    }

    public static EnumSet<WatchableDeviceType> handhelds() {
        return EnumSet.of(HANDHELD);
    }

    public static EnumSet<WatchableDeviceType> none(){
        return EnumSet.noneOf(WatchableDeviceType.class);
    }

    public static EnumSet<WatchableDeviceType> all() {
        return EnumSet.allOf(WatchableDeviceType.class);
    }
}
