/*
 * Supplies the artwork settings that BaseCardArtworkManager reads through these overridden hooks.
 * Regular and primary artwork are set up the same way: the LOGO preference, a 1:1 ratio and a
 * single ASPECT_FIT filter. Only the placeholder depends on state: it turns grey when the
 * inherited isAvailable flag is false.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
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
    protected ArtworkPreference getArtworkPreferences()
    {
        return FonseArtworkPreferences.LOGO;
    }

    @Override
    protected ArtworkRatio getArtworkRatio()
    {
        return ArtworkRatio.RATIO_1x1;
    }

    @Override
    protected List<ArtworkFilter> getArtworkFilters()
    {
        // A new list is built on every call, so a caller that appends to the result does not
        // change what later calls return.
        List<ArtworkFilter> artworkFilters = new ArrayList<ArtworkFilter>();
        artworkFilters.add(ArtworkFilter.ASPECT_FIT);
        return artworkFilters;
    }

    @Override
    protected ArtworkInfo.Placeholder getArtworkPlaceholder(ArtworkRatio ratio)
    {
        // The ratio argument is ignored, and availability alone picks the coloured or grey logo
        // placeholder.
        return isAvailable ? ArtworkInfo.Placeholder.LOGO : ArtworkInfo.Placeholder.LOGO_GREY;
    }

    @Override
    protected ArtworkPreference getPrimaryArtworkPreferences()
    {
        return FonseArtworkPreferences.LOGO;
    }

    @Override
    protected ArtworkRatio getPrimaryArtworkRatio()
    {
        return ArtworkRatio.RATIO_1x1;
    }

    @Override
    protected List<ArtworkFilter> getPrimaryArtworkFilters()
    {
        List<ArtworkFilter> artworkFilters = new ArrayList<ArtworkFilter>();
        artworkFilters.add(ArtworkFilter.ASPECT_FIT);
        return artworkFilters;
    }
}
