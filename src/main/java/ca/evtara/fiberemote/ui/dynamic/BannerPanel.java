/*
 * Panel that exposes its artwork list and a banner URL for a requested size.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.util.List;

public interface BannerPanel extends Panel
{
    List<Artwork> getArtworks();
    String getBannerArtworkUrl(int width, int height);
}
