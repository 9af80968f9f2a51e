/*
 * Defines the fixed artwork preferences used to choose among a content item's artworks. Each
 * preference accepts an artwork when its type is in its list and its aspect ratio lies within a
 * relative margin of the requested ratio. It orders accepted artworks by the type's position in
 * that list, so earlier types win. The synthetic variants can also build a 4x3 artwork from a
 * narrower source when nothing matches, tagging it with a blurry background fill filter.
 * FonseArtworkService sorts with these comparators and asks for the synthetic artwork.
 */
package ca.evtara.fiberemote.core.artwork;

import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FonseArtworkPreferences
{
    /**
     * Type order is the priority: episode artwork is preferred over season, then series, then
     * movie and provider posters. A 10% ratio margin applies.
     */
    public static final ArtworkPreference PROGRAM_DETAIL_SHOWCARD = new ArtworkPreferenceByTypeWithSynthetic4x3(0.1,
            ArtworkType.EPISODE_MANUAL, ArtworkType.EPISODE_ICONIC, ArtworkType.SEASON_BANNER, ArtworkType.SERIES_MANUAL,
            ArtworkType.SERIES_ICONIC, ArtworkType.SERIES_LOGO, ArtworkType.SERIES_BANNER,
            ArtworkType.SERIES_CAST_ENSEMBLE, ArtworkType.MOVIE_POSTER, ArtworkType.MOVIE_ICONIC,
            ArtworkType.CP_POSTER);

    public static final ArtworkPreference SERIES_DETAIL_CARD = new ArtworkPreferenceByTypeWithSynthetic4x3(0.1,
            ArtworkType.SERIES_MANUAL, ArtworkType.SERIES_ICONIC, ArtworkType.SERIES_LOGO, ArtworkType.SERIES_BANNER,
            ArtworkType.SERIES_CAST_ENSEMBLE, ArtworkType.CP_POSTER);

    public static final ArtworkPreference ICONIC = new ArtworkPreferenceByType(0.1, ArtworkType.MOVIE_ICONIC,
            ArtworkType.EPISODE_ICONIC, ArtworkType.SERIES_ICONIC);

    public static final ArtworkPreference MOVIE_POSTER = new ArtworkPreferenceByType(0.1, ArtworkType.MOVIE_POSTER,
            ArtworkType.MOVIE_ICONIC, ArtworkType.CP_POSTER);

    public static final ArtworkPreference MOVIE_POSTER_AS_4x3 = new ArtworkPreferenceByTypeWithSynthetic2x3in4x3(0.1,
            ArtworkType.MOVIE_POSTER, ArtworkType.MOVIE_ICONIC, ArtworkType.CP_POSTER);

    public static final ArtworkPreference CELEBRITY_PICTURE = new ArtworkPreferenceByTypeWithSynthetic4x3(0.1,
            ArtworkType.CELEBRITY_HEADSHOT);

    /**
     * A margin of -1 turns off the ratio check, so any banner of these types is accepted whatever
     * the requested ratio.
     */
    public static final ArtworkPreference CHANNEL_BANNER = new ArtworkPreferenceByType(-1,
            ArtworkType.VOD_PROVIDER_BANNER, ArtworkType.LINK_ARTWORK, ArtworkType.PANEL_ARTWORK);

    public static final ArtworkPreference LOGO = new ArtworkPreferenceByType(-1, ArtworkType.LOGO_MONOCHROME);

    public static final ArtworkPreference PAGE_LINK = new ArtworkPreferenceByType(0.1, ArtworkType.LINK_ARTWORK);

    public static final ArtworkPreference ONBOARDING_IMAGE = new ArtworkPreferenceByType(-1, ArtworkType.PANEL_ARTWORK);

    /**
     * With no types the map is empty, so isSupportedType is false for every artwork and nothing is
     * ever selected.
     */
    public static final ArtworkPreference NO_ARTWORKS = new ArtworkPreferenceByType(0);

    /**
     * Holds only constants, so it is never instantiated.
     */
    private FonseArtworkPreferences()
    {
    }

    /**
     * Like its parent, but it only accepts 2x3 artworks and only builds a synthetic 4x3 artwork
     * from 2x3 sources.
     */
    private static class ArtworkPreferenceByTypeWithSynthetic2x3in4x3 extends ArtworkPreferenceByTypeWithSynthetic4x3
    {
        public ArtworkPreferenceByTypeWithSynthetic2x3in4x3(double acceptableRatioErrorMarginPct,
                ArtworkType... artworkTypes)
        {
            super(acceptableRatioErrorMarginPct, artworkTypes);
        }

        @Override
        public boolean isSupported(Artwork artwork, ArtworkRatio requestedRatio)
        {
            // The 2x3 check runs first, so the type and ratio checks in the parent only run for
            // 2x3 artworks.
            return artwork.getRatio() == ArtworkRatio.RATIO_2x3 && super.isSupported(artwork, requestedRatio);
        }

        @Override
        public Artwork generateSyntheticArtwork(List<Artwork> artworkList, ArtworkRatio requestedRatio)
        {
            // Narrows the list before the parent picks a source, so a non-2x3 poster of a
            // preferred type cannot be chosen.
            return super.generateSyntheticArtwork(filterListToKeepOnly2x3Artworks(artworkList), requestedRatio);
        }

        private List<Artwork> filterListToKeepOnly2x3Artworks(List<Artwork> artworkList)
        {
            return new FilteredList<Artwork>(
                    artworkList,
                    new Filter<Artwork>()
                    {
                        @Override
                        public boolean passesFilter(Artwork artwork)
                        {
                            return artwork.getRatio() == ArtworkRatio.RATIO_2x3;
                        }
                    });
        }
    }

    /**
     * Adds a fallback that produces a 4x3 poster from the best narrower artwork, to be drawn over
     * a blurred copy of itself.
     */
    private static class ArtworkPreferenceByTypeWithSynthetic4x3 extends ArtworkPreferenceByType
    {

        public ArtworkPreferenceByTypeWithSynthetic4x3(double acceptableRatioErrorMarginPct,
                ArtworkType... artworkTypes)
        {
            super(acceptableRatioErrorMarginPct, artworkTypes);
        }

        @Override
        public Artwork generateSyntheticArtwork(List<Artwork> artworkList, ArtworkRatio requestedRatio)
        {
            ArtworkImpl artwork = null;
            ArtworkRatio syntheticArtworkRatio = ArtworkRatio.RATIO_4x3;
            // Only a 4x3 request can be synthesized; any other ratio or a null list returns null.
            if (requestedRatio == syntheticArtworkRatio && artworkList != null)
            {
                final List<Artwork> supportedArtworksWithRatioSmallerThanSyntheticArtworkRatio = new ArrayList<Artwork>();
                for (Artwork candidate : artworkList)
                {
                    // Only sources narrower than 4x3 qualify, because a wider image would not need
                    // side fill. The ratio comes from pixel dimensions when they are known.
                    if (isSupportedType(candidate) && getImageRatioFromOriginalDimension(candidate) < syntheticArtworkRatio.getRatio())
                    {
                        supportedArtworksWithRatioSmallerThanSyntheticArtworkRatio.add(candidate);
                    }
                }

                if (!supportedArtworksWithRatioSmallerThanSyntheticArtworkRatio.isEmpty())
                {
                    // Sorts by this preference's type order, so the first element is the most
                    // preferred qualifying type. Every candidate passed isSupportedType, so each
                    // has a rank for compare.
                    Collections.sort(supportedArtworksWithRatioSmallerThanSyntheticArtworkRatio, this);
                    final Artwork first = SCRATCHCollectionUtils.first(supportedArtworksWithRatioSmallerThanSyntheticArtworkRatio);

                    int syntheticArtworkWidth = first.getOriginalWidth();
                    // Adds (ratioHeight * width) % ratioWidth to the width. If the ratio reports
                    // width 4 and height 3, a 1001 px source gives 1001 + 3003 % 4 = 1004, and
                    // 1000 stays 1000.
                    syntheticArtworkWidth = syntheticArtworkWidth
                            + (syntheticArtworkRatio.getHeight() * syntheticArtworkWidth % syntheticArtworkRatio.getWidth());

                    // The synthetic artwork is based on the chosen source but given the padded 4x3
                    // dimensions.
                    artwork = new ArtworkImpl(first, syntheticArtworkWidth,
                            syntheticArtworkRatio.calculateHeight(syntheticArtworkWidth));
                    artwork.setRatio(syntheticArtworkRatio);
                    artwork.setType(ArtworkType.SYNTHETIC_POSTER);
                    // FonseArtworkService merges this filter with the caller's filters when
                    // building the URL, which drops the aspect filters.
                    artwork.syntheticFilters = Collections.singletonList(ArtworkFilter.FILL_BACKGROUND_WITH_BLURRY_PICTURE);
                }
            }

            return artwork;
        }

        /**
         * Falls back to the declared ratio when either dimension is missing or non-positive.
         */
        private double getImageRatioFromOriginalDimension(Artwork artwork)
        {
            final double imageRatio;
            if (artwork.getOriginalWidth() > 0 && artwork.getOriginalHeight() > 0)
            {
                imageRatio = (double) artwork.getOriginalWidth() / artwork.getOriginalHeight();
            }
            else
            {
                imageRatio = artwork.getRatio().getRatio();
            }
            return imageRatio;
        }
    }

    static class ArtworkPreferenceByType implements ArtworkPreference
    {
        /**
         * Maps each accepted type to its position in the constructor list. A type listed twice
         * keeps its last index.
         */
        private final Map<ArtworkType, Integer> preferenceOrderByType = new HashMap<ArtworkType, Integer>();
        private final double acceptableRatioErrorMarginPct;

        public ArtworkPreferenceByType(double acceptableRatioErrorMarginPct, ArtworkType... artworkTypes)
        {
            this.acceptableRatioErrorMarginPct = acceptableRatioErrorMarginPct;
            for (int i = 0; i < artworkTypes.length; i++)
            {
                preferenceOrderByType.put(artworkTypes[i], i);
            }
        }

        @Override
        public boolean isSupported(Artwork artwork, ArtworkRatio requestedRatio)
        {
            // Both the ratio check and the type check must pass.
            return isAcceptedRatio(requestedRatio, artwork) && isSupportedType(artwork);
        }

        protected boolean isSupportedType(Artwork artwork)
        {
            return preferenceOrderByType.containsKey(artwork.getType());
        }

        @Override
        public Artwork generateSyntheticArtwork(List<Artwork> artworkList, ArtworkRatio ratio)
        {
            // The base preference has no fallback, so a lookup with no match simply finds nothing.
            return null;
        }

        @Override
        public int compare(Artwork artwork1, Artwork artwork2)
        {
            // Only types in the list have a rank. Comparing an artwork of another type unboxes a
            // null, so only supported artworks should be sorted.
            final Integer preferenceOrder1 = preferenceOrderByType.get(artwork1.getType());
            final Integer preferenceOrder2 = preferenceOrderByType.get(artwork2.getType());

            return preferenceOrder1.compareTo(preferenceOrder2);
        }

        public boolean isAcceptedRatio(ArtworkRatio requestedRatio, Artwork artwork)
        {
            boolean result;
            // A null requested ratio, as used by findBestArtworkThatFits, or a margin of -1
            // accepts any ratio.
            if (requestedRatio == null || this.acceptableRatioErrorMarginPct == -1)
            {
                result = true;
            }
            else
            {
                final double requestedArtworkRatioFloat = getDoubleRatio(requestedRatio.getWidth(), requestedRatio.getHeight());
                final double artworkRatioFloat = getArtworkRatio(artwork);
                // For a 4:3 request (about 1.333) and margin 0.1, the bounds are 1.2 to about
                // 1.467, so a 3:2 artwork at 1.5 is rejected.
                result = isWithingAcceptableErrorMargin(requestedArtworkRatioFloat, artworkRatioFloat);
            }

            return result;
        }

        private double getArtworkRatio(Artwork artwork)
        {
            int width = artwork.getOriginalWidth();
            int height = artwork.getOriginalHeight();
            // Uses the declared ratio only when both dimensions are zero. If only one is zero, the
            // double division yields 0 or infinity.
            if (width == 0 && height == 0)
            {
                width = artwork.getRatio().getWidth();
                height = artwork.getRatio().getHeight();
            }
            return getDoubleRatio(width, height);
        }

        private boolean isWithingAcceptableErrorMargin(double requestedRatio, double currentRatio)
        {
            // The margin is relative to the requested ratio. A margin of 0 requires an exact
            // match.
            final double acceptableErrorMargin = requestedRatio * this.acceptableRatioErrorMarginPct;
            final double higherBound = requestedRatio + acceptableErrorMargin;
            final double lowerBound = requestedRatio - acceptableErrorMargin;
            return currentRatio <= higherBound && currentRatio >= lowerBound;
        }

        /**
         * The double parameters promote the int arguments, so the division keeps fractions instead
         * of truncating.
         */
        private double getDoubleRatio(final double originalWidth, final double originalHeight)
        {
            return originalWidth / originalHeight;
        }

    }

}
