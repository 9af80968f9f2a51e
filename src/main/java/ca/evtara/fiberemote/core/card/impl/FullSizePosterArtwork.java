/*
 * Marker interface for artwork managers that use full-size posters. Its nested Impl simply reuses
 * the TV show artwork manager, passing the preferences, artworks and playable flag straight
 * through.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;

import java.util.List;

public interface FullSizePosterArtwork extends TvShowArtworkManager
{
    class Impl extends AssetCardArtworkManagerFactory.TvShowCardArtworkManager implements FullSizePosterArtwork
    {

        public Impl(ArtworkPreference artworkPreferences, List<Artwork> artworks, boolean canPlay)
        {
            super(artworkPreferences, artworks, canPlay);
        }
    }
}
