/*
 * Supplies card artwork settings for the state before any artwork is available. It asks for no
 * artwork preferences, uses a square ratio for both the regular and the primary artwork, and shows
 * no placeholder whatever ratio is asked for.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.List;

/**
 * A card for which no artwork has been loaded yet
 */
public class ArtworksNotLoadedYetCardManager extends BaseCardArtworkManager
{
    public ArtworksNotLoadedYetCardManager( boolean available )
    {
        // Delegates with a null artwork list, keeping only the availability flag.
        this( null, available );
    }

    public ArtworksNotLoadedYetCardManager( List<Artwork> artworks, boolean available )
    {
        super( artworks, available );
    }

    @Override
    protected ArtworkPreference getArtworkPreferences()
    {
        return FonseArtworkPreferences.NO_ARTWORKS;
    }

    @Override
    protected ArtworkRatio getArtworkRatio()
    {
        return ArtworkRatio.RATIO_1x1;
    }

    @Override
    protected ArtworkInfo.Placeholder getArtworkPlaceholder( ArtworkRatio ratio )
    {
        return ArtworkInfo.Placeholder.NONE;
    }

    @Override
    protected ArtworkPreference getPrimaryArtworkPreferences()
    {
        return FonseArtworkPreferences.NO_ARTWORKS;
    }

    @Override
    protected ArtworkRatio getPrimaryArtworkRatio()
    {
        return ArtworkRatio.RATIO_1x1;
    }
}
