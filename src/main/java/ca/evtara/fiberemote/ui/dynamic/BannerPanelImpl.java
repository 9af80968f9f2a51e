/*
 * Banner panel whose id is its title. Its artworks are assigned directly to the public field and
 * stay null until then. Banner URLs come from the artwork service with fixed parameters.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.util.Arrays;
import java.util.List;

public class BannerPanelImpl implements BannerPanel
{
    public final String title;
    public final String route;
    public List<Artwork> artworks;

    public BannerPanelImpl(String title, String route)
    {
        this.title = title;
        this.route = route;
    }
    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getId()
    {
        return title;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    @Override
    public String getBannerArtworkUrl(int width, int height)
    {
        ArtworkService intentService = getArtworkService();
        // Requests the CHANNEL_BANNER preference at the exact target size in a 4x1 ratio, with an
        // aspect-fill filter.
        return intentService.getArtworkUrl(artworks, FonseArtworkPreferences.CHANNEL_BANNER, ArtworkService.ContentMode.USE_TARGET_SIZE, ArtworkRatio.RATIO_4x1, width, height, Arrays.asList(ArtworkFilter.ASPECT_FILL));
    }

    /**
     * Looked up on each call; protected so subclasses can substitute the service.
     */
    protected ArtworkService getArtworkService()
    {
        return EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }
}
