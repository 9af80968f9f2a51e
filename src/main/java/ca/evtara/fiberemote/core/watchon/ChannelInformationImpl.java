/*
 * Adapts an EPG channel to the channel view: the number and placeholder are the channel's display
 * number and call sign, and the logo URL is resolved by the artwork service from the channel's own
 * artworks.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.epg.EpgChannel;

class ChannelInformationImpl implements ChannelInformation
{
    private final EpgChannel tunedChannel;
    private final ArtworkService artworkService;

    ChannelInformationImpl(final EpgChannel tunedChannel, final ArtworkService artworkService)
    {
        this.tunedChannel = tunedChannel;
        this.artworkService = artworkService;
    }

    @Override
    public String getChannelNumber() {
        return tunedChannel.getDisplayNumber();
    }

    @Override
    public String getPlaceholder() {
        return tunedChannel.getCallSign();
    }

    @Override
    public String getArtworkUrl(int desiredWidth, int desiredHeight) {
        return getArtworkUrl(desiredWidth,desiredHeight, true);
    }

    public String getArtworkUrl(final int desiredWidth, final int desiredHeight, final boolean compressFormat)
    {
        // Uses logo preferences and aspect-fit scaling, with width and height passed straight
        // through; no ratio is forced here, unlike the VOD variant, which asks for 2x1.
        return artworkService.getArtworkUrl(tunedChannel.getArtworks(), FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, null, desiredWidth, desiredHeight, null);
    }
}
