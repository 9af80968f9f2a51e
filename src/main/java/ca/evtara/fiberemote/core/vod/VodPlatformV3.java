/*
 * Binds each UI-side VodPlatform to its request key: TV to "tv" and DEVICE to "nScreen". map()
 * builds the Map<VodPlatform, String> that VodPlatformProvider takes, and VodPlatform.ALL has no
 * entry.
 */
package ca.evtara.fiberemote.core.vod;

import java.util.HashMap;
import java.util.Map;

public enum VodPlatformV3
{

    TV(VodPlatform.TV, "tv"),
    DEVICE(VodPlatform.DEVICE, "nScreen");

    private VodPlatform vodPlatform;
    private String key;

    private VodPlatformV3(VodPlatform vodPlatform, String key)
    {
        this.vodPlatform = vodPlatform;
        this.key = key;
    }

    /**
     * Returns a new mutable HashMap on each call, so callers may change it without affecting other
     * callers.
     */
    public static Map<VodPlatform, String> map()
    {
        HashMap<VodPlatform, String> result = new HashMap<VodPlatform, String>();
        for (VodPlatformV3 vodPlatformV3 : values())
        {
            result.put(vodPlatformV3.vodPlatform, vodPlatformV3.key);
        }
        return result;
    }
}
