/*
 * Pairs a section header title with its list of VOD assets. Both fields are final, but the list is
 * stored as given.
 */
package ca.evtara.fiberemote.core.vod;

import java.util.List;

public class VodAssets {
    public final String headerTitle;
    public final List<VodAsset> assets;

    public VodAssets(String headerTitle, List<VodAsset> assets) {
        this.headerTitle = headerTitle;
        this.assets = assets;
    }
}
