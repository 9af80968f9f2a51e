/*
 * Pairs a header title with its asset list; both fields are final, and the list is stored as
 * passed, not copied.
 */
package ca.evtara.fiberemote.vod;

import java.util.List;

public class VodAssets
{
    public final String headerTitle;
    public final List<VodAsset> assets;

    public VodAssets(String headerTitle, List<VodAsset> assets)
    {
        this.headerTitle = headerTitle;
        this.assets = assets;
    }
}
