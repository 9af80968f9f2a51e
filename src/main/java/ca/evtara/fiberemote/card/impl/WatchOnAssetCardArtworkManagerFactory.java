/*
 * Builds the artwork manager for a watch-on asset card from a show type and its artworks. Movies
 * get a 2x3 poster manager. Other show types first try a 4x3 TV manager, then a 2x3 variant, and
 * finally a TV manager with no artworks when neither probe returns a URL. The nested managers
 * differ only in the BaseCardArtworkManager hooks they override: preference, ratio, filters,
 * content mode and the secondary-artwork flag.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;

import java.util.Collections;
import java.util.List;

public class WatchOnAssetCardArtworkManagerFactory {

    /**
     * Any show type other than MOVIE, null included, takes the TV branch. Each TV candidate is
     * tested by asking it for a primary URL at its own ratio's size. For example, a series with
     * only 2x3 posters returns a blank 4x3 URL, then a non-blank 2x3 URL, so the 2x3-in-4x3
     * manager is returned.
     */
    public static BaseCardArtworkManager createAssetCardManager(ShowType showType, List<Artwork> artworks, boolean isAvailable) {
        BaseCardArtworkManager cardArtworkManager;
        if (showType == ShowType.MOVIE) {
            cardArtworkManager = new MovieCardArtworkManager(artworks, isAvailable);
        } else {
            cardArtworkManager = new TvShowCardArtworkManager(artworks, isAvailable);
            // For TV managers the primary URL is the blurry artwork URL, so a blank result means
            // no artwork matched the 4x3 ratio.
            String url4x3 = cardArtworkManager.getPrimaryArtworkUrl(ArtworkRatio.RATIO_4x3.getWidth(), ArtworkRatio.RATIO_4x3.getHeight());
            if (StringUtils.isBlank(url4x3)) {
                cardArtworkManager = new TvShow2x3in4x3CardArtworkManager(artworks, isAvailable);
                String url2x3 = cardArtworkManager.getPrimaryArtworkUrl(ArtworkRatio.RATIO_2x3.getWidth(), ArtworkRatio.RATIO_2x3.getHeight());
                if (StringUtils.isBlank(url2x3)) {
                    // Reached only when both probes come back blank. The returned manager holds an
                    // empty artwork list but keeps the availability flag.
                    cardArtworkManager = new TvShowCardArtworkManager(Collections.<Artwork>emptyList(), isAvailable);
                }
            }
        }
        return cardArtworkManager;
    }

    /**
     * Primary artwork is 4x3 and served through the blurry URL. A secondary artwork is always
     * allowed.
     */
    public static class TvShowCardArtworkManager extends BaseCardArtworkManager {

        /**
         * Set once at construction. The two-argument constructor supplies PROGRAM_DETAIL_SHOWCARD.
         */
        private final ArtworkPreference artworkPreference;

        public TvShowCardArtworkManager(List<Artwork> artworks, boolean isAvailable) {
            this(FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, artworks, isAvailable);
        }

        public TvShowCardArtworkManager(ArtworkPreference artworkPreferences, List<Artwork> artworks, boolean isAvailable) {
            super(artworks, isAvailable);
            this.artworkPreference = artworkPreferences;
        }

        @Override
        protected ArtworkPreference getPrimaryArtworkPreferences() {
            return artworkPreference;
        }

        @Override
        protected ArtworkRatio getPrimaryArtworkRatio() {
            return ArtworkRatio.RATIO_4x3;
        }

        @Override
        public String getPrimaryArtworkUrl(int widthPixels, int heightPixels) {
            // The blurry artwork is used as the primary artwork for TV shows.
            return getBlurryArtworkUrl(widthPixels, heightPixels);
        }

        @Override
        public boolean canDisplaySecondaryArtwork() {
            return true;
        }

    }

    /**
     * Movie card using the MOVIE_POSTER preference at 2x3 with USE_TARGET_SIZE content mode.
     */
    public static class MovieCardArtworkManager extends BaseCardArtworkManager {

        public MovieCardArtworkManager(List<Artwork> artworks, boolean isAvailable) {
            super(artworks, isAvailable);
        }

        @Override
        protected ArtworkPreference getPrimaryArtworkPreferences() {
            return FonseArtworkPreferences.MOVIE_POSTER;
        }

        @Override
        protected ArtworkRatio getPrimaryArtworkRatio() {
            return ArtworkRatio.RATIO_2x3;
        }

        @Override
        public boolean canDisplaySecondaryArtwork() {
            // A secondary artwork is allowed only once the primary artwork URL has loaded. This
            // also decides whether BLUR is added to the primary filters.
            return isPrimaryArtworkUrlLoaded();
        }

        @Override
        protected ArtworkService.ContentMode getPrimaryArtworkContentMode() {
            return ArtworkService.ContentMode.USE_TARGET_SIZE;
        }

        @Override
        protected List<ArtworkFilter> getPrimaryArtworkFilters() {
            // Starts from the base class filters and appends BLUR only after the primary URL has
            // loaded. The filter list returned before and after loading can therefore differ.
            List<ArtworkFilter> primaryArtworkFilters = super.getPrimaryArtworkFilters();
            if (canDisplaySecondaryArtwork()) {
                primaryArtworkFilters.add(ArtworkFilter.BLUR);
            }
            return primaryArtworkFilters;
        }
    }

    /**
     * Keeps the TV preference and the blurry primary URL but requests a 2x3 ratio. The factory
     * uses it when no 4x3 artwork exists.
     */
    public static class TvShow2x3in4x3CardArtworkManager extends TvShowCardArtworkManager {
        public TvShow2x3in4x3CardArtworkManager(List<Artwork> artworks, boolean isAvailable) {
            super(artworks, isAvailable);
        }

        @Override
        protected ArtworkRatio getPrimaryArtworkRatio() {
            return ArtworkRatio.RATIO_2x3;
        }

        @Override
        protected List<ArtworkFilter> getPrimaryArtworkFilters() {
            List<ArtworkFilter> primaryArtworkFilters = super.getPrimaryArtworkFilters();
            // Because the override below always returns true, BLUR is appended on every call.
            if (canDisplaySecondaryArtwork()) {
                primaryArtworkFilters.add(ArtworkFilter.BLUR);
            }
            return primaryArtworkFilters;
        }

        @Override
        public boolean canDisplaySecondaryArtwork() {
            return true;
        }
    }
}
