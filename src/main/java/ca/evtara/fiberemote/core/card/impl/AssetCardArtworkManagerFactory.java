/*
 * Chooses and defines the card artwork managers for assets. The show type picks a movie poster
 * manager or a TV show manager, and for cells the cell ratio can also pick a 4x3 movie variant.
 * Each manager overrides the base manager's hooks to give its artwork preference, ratios, fallback
 * ratios, placeholder and primary artwork filters. Availability for the user picks between
 * coloured and grey placeholders. The movie managers blur the primary artwork once a primary
 * artwork URL has loaded.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;

import java.util.Collections;
import java.util.List;

public class AssetCardArtworkManagerFactory
{
    public static BaseCardArtworkManager createAssetCardManager( ShowType showType,
                                                                 List<Artwork> artworks,
                                                                 boolean assetAvailableForUser )
    {
        // Only MOVIE selects the movie manager; every other show type, null included, gets the TV
        // show manager.
        boolean showTypeIsMovie = showType == ShowType.MOVIE;
        return showTypeIsMovie ? new MovieCardArtworkManager( artworks, assetAvailableForUser )
                               : new TvShowCardArtworkManager( artworks, assetAvailableForUser );
    }

    public static BaseCardArtworkManager createAssetCardManagerForCell( ArtworkRatio cellArtworkRatio,
                                                                        ShowType showType,
                                                                        List<Artwork> artworks,
                                                                        boolean assetAvailableForUser )
    {
        boolean showTypeIsMovie = showType == ShowType.MOVIE;
        // The cell ratio matters only for movies. MOVIE with RATIO_4x3 gives the 4x3 movie
        // manager, and MOVIE with any other ratio gives the 2x3 one. Any non-movie show type gives
        // the TV show manager whatever the ratio.
        return showTypeIsMovie ? cellArtworkRatio == ArtworkRatio.RATIO_4x3 ? new MovieCardArtworkManager4x3( artworks, assetAvailableForUser )
                                                                            : new MovieCardArtworkManager( artworks, assetAvailableForUser )
                               : new TvShowCardArtworkManager( artworks, assetAvailableForUser );
    }

    /**
     * Movie poster manager that uses the 2x3 ratio for both the regular and the primary artwork.
     */
    public static class MovieCardArtworkManager extends BaseCardArtworkManager
    {
        public MovieCardArtworkManager( List<Artwork> artworks, boolean available )
        {
            super( artworks, available );
        }

        @Override
        protected ArtworkPreference getArtworkPreferences()
        {
            return FonseArtworkPreferences.MOVIE_POSTER;
        }

        @Override
        protected ArtworkRatio getArtworkRatio()
        {
            return ArtworkRatio.RATIO_2x3;
        }

        @Override
        protected ArtworkInfo.Placeholder getArtworkPlaceholder( ArtworkRatio ratio )
        {
            // The ratio argument is ignored; the grey placeholder marks an asset that is not
            // available to the user.
            return isAvailable() ? ArtworkInfo.Placeholder.MOVIE : ArtworkInfo.Placeholder.MOVIE_GREY;
        }

        @Override
        protected ArtworkPreference getPrimaryArtworkPreferences()
        {
            return FonseArtworkPreferences.MOVIE_POSTER;
        }

        @Override
        protected ArtworkRatio getPrimaryArtworkRatio()
        {
            return ArtworkRatio.RATIO_2x3;
        }

        @Override
        protected List<ArtworkFilter> getPrimaryArtworkFilters()
        {
            // Appends to the list the base manager returns, so the base filters are kept and BLUR
            // comes after them.
            List<ArtworkFilter> filters = super.getPrimaryArtworkFilters();

            if ( canDisplaySecondaryArtwork() )
            {
                filters.add( ArtworkFilter.BLUR );
            }

            return filters;
        }

        @Override
        public boolean canDisplaySecondaryArtwork()
        {
            // Secondary artwork counts as displayable once the primary artwork URL has loaded, and
            // the same condition decides the blur above.
            return this.isPrimaryArtworkUrlLoaded();
        }
    }

    /**
     * Movie manager for 4x3 cells. It swaps the preferences, ratios and placeholder for 4x3 forms
     * and keeps the inherited blur filter and secondary artwork rule.
     */
    public static class MovieCardArtworkManager4x3 extends MovieCardArtworkManager
    {
        public MovieCardArtworkManager4x3( List<Artwork> artworks, boolean available )
        {
            super( artworks, available );
        }

        @Override
        protected ArtworkPreference getArtworkPreferences()
        {
            return FonseArtworkPreferences.MOVIE_POSTER_AS_4x3;
        }

        @Override
        protected ArtworkPreference getPrimaryArtworkPreferences()
        {
            return FonseArtworkPreferences.MOVIE_POSTER_AS_4x3;
        }

        @Override
        protected ArtworkInfo.Placeholder getArtworkPlaceholder( ArtworkRatio ratio )
        {
            // Starts from the parent's choice and maps both the available and the grey movie
            // placeholders to MOVIE_4x3; any other value passes through unchanged.
            ArtworkInfo.Placeholder parentPlaceholder = super.getArtworkPlaceholder( ratio );
            ArtworkInfo.Placeholder placeholder = parentPlaceholder;

            if ( parentPlaceholder == ArtworkInfo.Placeholder.MOVIE )
            {
                placeholder = ArtworkInfo.Placeholder.MOVIE_4x3;
            }
            else if ( parentPlaceholder == ArtworkInfo.Placeholder.MOVIE_GREY )
            {
                placeholder = ArtworkInfo.Placeholder.MOVIE_4x3;
            }

            return placeholder;
        }

        @Override
        protected ArtworkRatio getArtworkRatio()
        {
            return ArtworkRatio.RATIO_4x3;
        }

        @Override
        protected ArtworkRatio getPrimaryArtworkRatio()
        {
            return ArtworkRatio.RATIO_4x3;
        }
    }

    public static class TvShowCardArtworkManager extends BaseCardArtworkManager
    {
        /**
         * Preference used for both the regular and the primary artwork, fixed at construction.
         */
        private final ArtworkPreference artworkPreference;

        public TvShowCardArtworkManager( List<Artwork> artworks, boolean available )
        {
            // Defaults to the program detail show card preference.
            this( FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, artworks, available );
        }

        public TvShowCardArtworkManager( ArtworkPreference artworkPreference, List<Artwork> artworks, boolean available )
        {
            super( artworks, available );
            this.artworkPreference = artworkPreference;
        }

        @Override
        protected ArtworkPreference getArtworkPreferences()
        {
            return artworkPreference;
        }

        @Override
        protected ArtworkRatio getArtworkRatio()
        {
            return ArtworkRatio.RATIO_4x3;
        }

        @Override
        protected List<ArtworkRatio> getFallbackArtworkRatios()
        {
            // Offers 2x3 as the only fallback ratio after the preferred 4x3. The placeholder
            // switch below gives that ratio movie placeholders.
            return Collections.singletonList( ArtworkRatio.RATIO_2x3 );
        }

        @Override
        protected ArtworkInfo.Placeholder getArtworkPlaceholder( ArtworkRatio ratio )
        {
            // A 2x3 ratio gets movie placeholders and any other ratio gets TV show ones, each grey
            // when the asset is unavailable. For example, an unavailable asset asked for at 4x3
            // gets TV_SHOW_GREY.
            switch ( ratio )
            {
                case RATIO_2x3:
                {
                    return isAvailable() ? ArtworkInfo.Placeholder.MOVIE
                                         : ArtworkInfo.Placeholder.MOVIE_GREY;
                }
                default:
                {
                    return isAvailable() ? ArtworkInfo.Placeholder.TV_SHOW
                                         : ArtworkInfo.Placeholder.TV_SHOW_GREY;
                }
            }
        }

        @Override
        protected ArtworkPreference getPrimaryArtworkPreferences()
        {
            return artworkPreference;
        }

        @Override
        protected ArtworkRatio getPrimaryArtworkRatio()
        {
            return ArtworkRatio.RATIO_4x3;
        }
    }

}
