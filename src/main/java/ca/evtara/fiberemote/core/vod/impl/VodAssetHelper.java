/*
 * Orders VOD assets for season listings and picks the localized tab title for a season number. Two
 * static comparators back in-place sorts of the caller's list. Collections.sort is stable, so
 * sorting by season and then with the movie comparator keeps season order inside each group.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.vod.VodAsset;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VodAssetHelper {
    private static final Comparator<VodAsset> sortBySeasonsAndEpisodesComparator = new Comparator<VodAsset>() {
        @Override
        public int compare(VodAsset o1, VodAsset o2) {
            // Season decides first, and episode breaks ties; Integer.compare avoids the overflow
            // that subtracting extreme numbers could cause.
            int result = Integer.compare(o1.getSeasonNumber(), o2.getSeasonNumber());
            if (result == 0) {
                result = Integer.compare(o1.getEpisodeNumber(), o2.getEpisodeNumber());
            }
            return result;
        }
    };
    
    private static Comparator<VodAsset> sortMoviesFirstComparator = new Comparator<VodAsset>() {
        @Override
        public int compare(VodAsset o1, VodAsset o2) {
            if ((o1.getShowType() == ShowType.MOVIE) == (o2.getShowType() == ShowType.MOVIE)) {
                return 0;
            } else {
                // Assets are equal when both or neither are movies; otherwise the movie compares
                // greater, so movies land after everything else.
                return o1.getShowType() == ShowType.MOVIE ? 1 : -1;
            }
        }
    };

    public static void sortInPlaceBySeasonsAndEpisodes(List<VodAsset> vodAssets) {
        Collections.sort(vodAssets, sortBySeasonsAndEpisodesComparator);
    }

    public static void sortInPlaceMoviesLast(List<VodAsset> assets) {
        Collections.sort(assets, sortMoviesFirstComparator);
    }
    
    public static String titleForSeason(int season, boolean hasMultipleSeasons) {
        String seasonText;
        // Integer.MIN_VALUE marks the movies group, not a real season.
        if (season == Integer.MIN_VALUE) {
            seasonText = CoreLocalizedStrings.ON_DEMAND_MOVIES_TAB_HEADER_TITLE.get();
        } else if (season > 0) {
            // For example, season 3 is formatted with "3".
            seasonText = CoreLocalizedStrings.SERIES_PAGE_SEASONS_TAB_TITLE_SEASON.getFormatted(String.valueOf(season));
        } else if (hasMultipleSeasons) {
            // Zero or negative seasons reach this point; the title depends on whether other
            // seasons exist.
            seasonText = CoreLocalizedStrings.SERIES_PAGE_SEASONS_TAB_TITLE_WHEN_OTHER_SEASON.get();
        } else {
            seasonText = CoreLocalizedStrings.SERIES_PAGE_SEASONS_TAB_TITLE_WHEN_NO_SEASON.get();
        }
        return seasonText;
    }
}
