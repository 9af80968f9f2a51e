/*
 * Banner panel for a VOD provider that gets its logo URL from the inherited artworks through the
 * artwork service.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.VodProviderBannerPanel;

public class VodProviderBannerPanelImpl extends BannerPanelImpl implements VodProviderBannerPanel
{

    /** Indicates if user has a subscription to this VOD provider */
    public boolean isSubscribedField;

    public VodProviderBannerPanelImpl(String title, String route)
    {
        super(title, route);
    }

    @Override
    public String getChannelLogoUrlForSize(int widthInDp, int heightInDp)
    {
        // Requests the LOGO preference with aspect-fit scaling at the width and height in dp that
        // the caller gives.
        return getArtworkService().getArtworkUrl(this.artworks, FonseArtworkPreferences.LOGO,
                ArtworkService.ContentMode.ASPECT_FIT, null, widthInDp, heightInDp, null);
    }

}
