/*
 * Artwork manager that is given no artwork list: it passes null artworks to the base class. Only
 * the NO_ARTWORKS preference, the 1x1 ratio and the availability flag set it apart.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

public class NoArtworksCardManager extends BaseCardArtworkManager
{

    public NoArtworksCardManager(boolean isAvailable)
    {
        // Null artworks go to the base class; only the availability flag comes from the caller.
        super(null, isAvailable);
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
