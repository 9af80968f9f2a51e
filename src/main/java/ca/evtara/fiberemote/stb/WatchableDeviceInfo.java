/*
 * Describes a watchable device: a mutable name, a type, an id and whether it can tune.
 */
package ca.evtara.fiberemote.stb;

public interface WatchableDeviceInfo {
    String getName();

    void setName(String name);

    WatchableDeviceType getType();

    String getId();

    boolean canTune();
}
