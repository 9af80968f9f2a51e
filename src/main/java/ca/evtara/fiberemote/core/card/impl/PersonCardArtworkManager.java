package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.List;

/**
 * Supplies person-picture artwork settings to BaseCardArtworkManager. Regular and primary artwork
 * use CELEBRITY_PICTURE at a 3:4 ratio with a matching placeholder. The card is always built as
 * available, allows a secondary artwork, and adds fill and blur filters to the base primary
 * filters.
 */
public class PersonCardArtworkManager extends BaseCardArtworkManager
{
    public PersonCardArtworkManager(List<Artwork> artworks)
    {
        // Availability is hard-wired to true, so there is no grey variant for person cards.
        super(artworks, true);
    }

    @Override
    protected ArtworkPreference getArtworkPreferences()
    {
        return FonseArtworkPreferences.CELEBRITY_PICTURE;
    }

    @Override
    protected ArtworkRatio getArtworkRatio()
    {
        return ArtworkRatio.RATIO_3x4;
    }

    @Override
    protected ArtworkInfo.Placeholder getArtworkPlaceholder(ArtworkRatio ratio)
    {
        return ArtworkInfo.Placeholder.CELEBRITY_PICTURE;
    }

    @Override
    protected ArtworkPreference getPrimaryArtworkPreferences()
    {
        return FonseArtworkPreferences.CELEBRITY_PICTURE;
    }

    @Override
    protected ArtworkRatio getPrimaryArtworkRatio()
    {
        return ArtworkRatio.RATIO_3x4;
    }

    @Override
    public boolean canDisplaySecondaryArtwork()
    {
        return true;
    }

    @Override
    protected List<ArtworkFilter> getPrimaryArtworkFilters()
    {
        // The list returned by super is extended in place, so it must be mutable; ASPECT_FILL and
        // then BLUR are added after any filters the base supplies.
        List<ArtworkFilter> artworkFilters = super.getPrimaryArtworkFilters();
        artworkFilters.add(ArtworkFilter.ASPECT_FILL);
        artworkFilters.add(ArtworkFilter.BLUR);
        return artworkFilters;
    }
}
