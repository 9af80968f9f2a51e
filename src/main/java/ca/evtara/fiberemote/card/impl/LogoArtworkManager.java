/*
 * Artwork manager for logos: it picks artwork with the LOGO preference and a 1x1 ratio and asks
 * for it to be aspect-fitted. Selection and URL building are left to BaseCardArtworkManager.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.ArrayList;
import java.util.List;

public class LogoArtworkManager extends BaseCardArtworkManager implements CardArtworkManager
{
    public LogoArtworkManager(List<Artwork> artworks, boolean isAvailable)
    {
        super(artworks, isAvailable);
    }

    @Override
    protected ArtworkPreference getPrimaryArtworkPreferences()
    {
        return FonseArtworkPreferences.LOGO;
    }

    @Override
    protected List<ArtworkFilter> getPrimaryArtworkFilters()
    {
        // Builds a new list holding only ASPECT_FIT, so it replaces the base filters rather than
        // adding to them.
        List<ArtworkFilter> filters = new ArrayList<ArtworkFilter>();
        filters.add(ArtworkFilter.ASPECT_FIT);
        return filters;
    }

    @Override
    protected ArtworkRatio getPrimaryArtworkRatio()
    {
        return ArtworkRatio.RATIO_1x1;
    }

}
