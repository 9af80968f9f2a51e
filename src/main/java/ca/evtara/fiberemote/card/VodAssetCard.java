/*
 * Playable card for an on-demand asset, with watch-list membership and changes, and a channel
 * artwork URL for a given width and height.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.vod.VodAsset;

public interface VodAssetCard extends PlayableCard
{
    VodAsset getAsset();
    
    boolean isAssetInWatchList();
    
    void addToWatchList();
    
    void removeFromWatchList();

    String getChannelArtworkUrl(int width, int height);

    String getChannelLogoPlaceholder();

}
