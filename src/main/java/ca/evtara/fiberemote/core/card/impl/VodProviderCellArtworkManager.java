/*
 * Artwork manager for VOD provider cells that reuses the TV show card manager with the channel
 * banner preference. It asks the service to use the target size as the content mode and keeps the
 * parent's filters.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.List;

public class VodProviderCellArtworkManager extends AssetCardArtworkManagerFactory.TvShowCardArtworkManager
{
    public VodProviderCellArtworkManager(List<Artwork> artworks, boolean isAvailable)
    {
        // The availability flag is passed straight to the parent.
        super(FonseArtworkPreferences.CHANNEL_BANNER, artworks, isAvailable);
    }

    @Override
    protected ArtworkService.ContentMode getArtworkContentMode()
    {
        return ArtworkService.ContentMode.USE_TARGET_SIZE;
    }

    @Override
    protected List<ArtworkFilter> getArtworkFilters()
    {
        // Returns the parent's filters unchanged.
        return super.getArtworkFilters();
    }
}
