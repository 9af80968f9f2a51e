/*
 * Provider cell that shows a channel banner image with no title. Its subscription state comes from
 * the banner artwork manager, and logo URLs are looked up separately from their own list. Each
 * logo lookup fetches the artwork service from the current service factory.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.FullSizePosterArtwork;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.util.List;

public class VodProviderCellImpl extends CellImpl implements VodProviderCell
{

    /**
     * Logo artworks kept apart from the banner artworks given to the parent.
     */
    private final List<Artwork> channelLogos;

    public VodProviderCellImpl(String channelId, String targetRoute, List<Artwork> artworks, boolean subscribed, List<Artwork> channelLogos)
    {
        // The subscribed flag goes only into the banner artwork manager and is not stored here;
        // isSubscribed asks that manager.
        super(channelId, targetRoute, new FullSizePosterArtwork.Impl(FonseArtworkPreferences.CHANNEL_BANNER, artworks, subscribed));
        this.channelLogos = channelLogos;
    }
    
    @Override
    public CellText getTitleText()
    {
        // don't show title text
        return null;
    }
    
    @Override
    public boolean isSubscribed()
    {
        // The answer is whatever the manager reports as available, given the subscribed flag it
        // received at construction.
        return cardArtworkManager.isAvailable();
    }


    public String getChannelLogoUrlForSize(int width, int height)
    {
        // No filters are applied; the typed local only names that argument.
        List<ArtworkFilter> filters = null;
        return getArtworkService().getArtworkUrl(channelLogos,
                FonseArtworkPreferences.LOGO,
                ArtworkService.ContentMode.ASPECT_FIT,
                null,
                width,
                height,
                filters);
    }

    private ArtworkService getArtworkService()
    {
        // Looked up on each call, so it follows whichever service factory is current at that
        // moment.
        return EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }
}
