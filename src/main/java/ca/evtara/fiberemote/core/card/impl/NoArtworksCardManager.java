/*
 * A card artwork manager for cards with no artwork list: it passes null artworks to the base class
 * and reports NO_ARTWORKS with a 1:1 ratio. The placeholder is fixed at construction and defaults
 * to NONE, and no filter hooks are overridden.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

public class NoArtworksCardManager extends BaseCardArtworkManager
{
    private final ArtworkInfo.Placeholder placeholder;

    public NoArtworksCardManager(boolean isAvailable)
    {
        // With no placeholder given, NONE is used.
        this(isAvailable, ArtworkInfo.Placeholder.NONE);
    }

    public NoArtworksCardManager(boolean isAvailable, ArtworkInfo.Placeholder placeholder)
    {
        super(null, isAvailable);
        this.placeholder = placeholder;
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
    protected ArtworkInfo.Placeholder getArtworkPlaceholder(ArtworkRatio ratio)
    {
        // Unlike the logo and person managers, the answer depends neither on the ratio nor on
        // isAvailable.
        return placeholder;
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
