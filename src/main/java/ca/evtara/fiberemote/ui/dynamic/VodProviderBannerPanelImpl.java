/*
 * Banner panel that builds its logo URL from the inherited artworks list, using the logo
 * preference and fitting the logo to the requested size.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

public class VodProviderBannerPanelImpl extends BannerPanelImpl implements VodProviderBannerPanel
{
    public boolean isSubscribed;

    public VodProviderBannerPanelImpl(String channelId, String targetRoute)
    {
        super(channelId, targetRoute);
    }

    @Override
    public String getChannelLogoUrl(int width, int height)
    {
        // Asks the artwork service for an aspect-fit logo of width by height, passing null for the
        // two remaining options, filters among them.
        return getArtworkService().getArtworkUrl(artworks, FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, null, width, height, null);
    }
}
