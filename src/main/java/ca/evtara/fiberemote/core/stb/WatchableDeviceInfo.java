package ca.evtara.fiberemote.core.stb;

/**
 * Identity and capabilities of a watchable device; the name is mutable, the type and id are not
 * exposed for change.
 */
public interface WatchableDeviceInfo {
    String getName();
    void setName(String name);
    WatchableDeviceType getType();

    /**
     * In case of STBs, this will match the STB ID
     */
    String getId();
    boolean canTune();
}
