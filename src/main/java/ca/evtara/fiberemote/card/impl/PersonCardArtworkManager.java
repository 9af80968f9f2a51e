/*
 * Artwork manager for person cards. It picks celebrity pictures at a 3x4 ratio, is always marked
 * available and allows secondary artwork. It also adds BLUR to the base primary filters.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.List;

public class PersonCardArtworkManager extends BaseCardArtworkManager
{

    public PersonCardArtworkManager(List<Artwork> artworks)
    {
        // Person artwork is always built with availability true.
        super(artworks, true);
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
        // BLUR is appended to the list returned by the base class, so that method must return a
        // mutable list.
        final List<ArtworkFilter> primaryArtworkFilters = super.getPrimaryArtworkFilters();
        primaryArtworkFilters.add(ArtworkFilter.BLUR);
        return primaryArtworkFilters;
    }

}
