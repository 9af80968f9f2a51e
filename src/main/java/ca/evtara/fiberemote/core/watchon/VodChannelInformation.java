/*
 * Channel view for on-demand content: it has no number or placeholder text, only a logo drawn from
 * a supplied artwork list.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.util.List;

public class VodChannelInformation implements ChannelInformation
{
    private final List<Artwork> channelArtworkList;

    public VodChannelInformation(final List<Artwork> channelArtworkList)
    {
        this.channelArtworkList = channelArtworkList;
    }

    @Override
    public String getChannelNumber() {
        return "";
    }

    @Override
    public String getPlaceholder() {
        return "";
    }

    @Override
    public String getArtworkUrl(int desiredWidth, int desiredHeight) {
        return getArtworkUrl(desiredWidth,desiredHeight, true);
    }

    public String getArtworkUrl(final int desiredWidth, final int desiredHeight, final boolean compressFormat)
    {
        // Gets the artwork service from the current global service factory at each call, so that
        // factory must be set before a URL is requested; the logo is asked for at a 2x1 ratio with
        // aspect-fit scaling.
        return EnvironmentFactory.currentServiceFactory.provideArtworkService().getArtworkUrl(channelArtworkList, FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_2x1, desiredWidth, desiredHeight, null);
    }
}
