/*
 * Panel exposing its artworks and a banner artwork URL for a requested width and height.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.util.List;

public interface BannerPanel extends Panel {

    List<Artwork> getArtworks();
    String getBannerArtworkUrl(int width, int height);
}
