/*
 * Adapts an EpgChannel into the channel data a guide row shows. Identity and number fields are
 * read straight from the channel on each call. The logo URL is resolved by ArtworkService, and the
 * favorite flag by FavoriteService.
 */
package ca.evtara.fiberemote.epg.viewdata;

import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.favorite.FavoriteService;

import java.util.Arrays;

public class BaseChannelViewData implements ChannelInfoViewData {

    protected final EpgChannel epgChannel;
    private FavoriteService favoriteService;
    private ArtworkService artworkService;

    public BaseChannelViewData(EpgChannel epgChannel, FavoriteService favoriteService,
                               ArtworkService artworkService) {
        this.epgChannel = epgChannel;
        this.favoriteService = favoriteService;
        this.artworkService = artworkService;
    }

    @Override
    public String getId() {
        return epgChannel.getId();
    }

    @Override
    public String getCallSign() {
        return epgChannel.getCallSign();
    }

    @Override
    public String getDisplayNumber() {
        return epgChannel.getDisplayNumber();
    }

    @Override
    public String toString() {
        // Uses the call sign so the object prints readably in lists and logs.
        return getCallSign();
    }

    @Override
    public int getChannelNumber() {
        return epgChannel.getChannelNumber();
    }

    @Override
    public String getArtworkUrl(int widthPixels, int heightPixels) {
        // Asks for the channel's logo artwork at a 2:1 ratio for the requested size, with the
        // aspect-fit filter applied.
        return artworkService.getArtworkUrl(epgChannel.getArtworks(), FonseArtworkPreferences.LOGO,
                ArtworkService.ContentMode.USE_TARGET_SIZE, ArtworkRatio.RATIO_2x1, widthPixels,
                heightPixels, Arrays.asList(ArtworkFilter.ASPECT_FIT));
    }

    @Override
    public EpgChannel getEpgChannel() {
        return epgChannel;
    }

    @Override
    public boolean isFavorite() {
        // The service is asked on every call, so the flag follows favorite changes without
        // caching.
        return favoriteService.isChannelFavorite(epgChannel);
    }

}
