package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.Joiner;

import java.io.Serializable;
import java.util.Map;

/**
 * Maps UI platforms to the key strings used in requests.
 */
public class VodPlatformProvider implements Serializable
{

    private Map<VodPlatform, String> keys;

    public VodPlatformProvider(Map<VodPlatform, String> keys)
    {
        this.keys = keys;
    }

    /**
     * Gives back a key corresponding to given platform
     * @param vodPlatform entry for which we want get a string key
     * @return String representation of given platform, if entry is ALL then all keys of this object are joined to one string separated by ','
     */
    public String getKey(VodPlatform vodPlatform)
    {
        // ALL joins every value with ",", in the map's iteration order. With a HashMap from
        // VodPlatformV3.map() that could be "tv,nScreen" or "nScreen,tv". A platform with no entry
        // gives null.
        return vodPlatform == VodPlatform.ALL ? Joiner.on(",").join(keys.values()) : keys.get(vodPlatform);
    }
}
