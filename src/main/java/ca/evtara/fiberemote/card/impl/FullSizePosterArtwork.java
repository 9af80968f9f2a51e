/*
 * Interface for TV show artwork managers that return a poster URL for a requested width and
 * height. Its Impl reuses TvShowCardArtworkManager and answers from that manager's primary
 * artwork.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;

import java.util.List;

public interface FullSizePosterArtwork extends TvShowArtworkManager
{
    public String getArtworkUrl(int width, int height);

    class Impl extends AssetCardArtworkManagerFactory.TvShowCardArtworkManager implements FullSizePosterArtwork
    {
        public Impl(ArtworkPreference artworkPreferences, List<Artwork> artworks, boolean isAvailable)
        {
            super(artworkPreferences, artworks, isAvailable);
        }

        @Override
        public String getArtworkUrl(int width, int height)
        {
            // The poster is the primary artwork at the same requested width and height.
            return getPrimaryArtworkUrl(width, height);
        }

    }

}
