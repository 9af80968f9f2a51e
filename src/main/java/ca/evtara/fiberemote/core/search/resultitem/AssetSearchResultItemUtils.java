/*
 * Turns VodAsset objects into AssetSearchResultItem values and orders them for display.
 * wrapVodAssets wraps each asset through wrapVodAsset, which copies its fields into an
 * AssetSearchResultItemImpl. wrapVodAsset also computes a localized header title and takes the
 * playable flag from the provider collection. The new list is then sorted in place. The class
 * holds no state.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.search.entity.AssetSearchResultItemImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssetSearchResultItemUtils {

    /**
     * Builds a new list sized to the input, so the caller's list is neither reordered nor changed.
     * An empty input gives an empty list.
     */
    public static List<AssetSearchResultItem> wrapVodAssets(List<VodAsset> assets, VodProviderCollection vodProviders) {
        List<AssetSearchResultItem> programSearchResultItems = new ArrayList<AssetSearchResultItem>(assets.size());
        for (VodAsset asset : assets) {
            programSearchResultItems.add(wrapVodAsset(asset, vodProviders));
        }
        sortResultItem(programSearchResultItems);
        return programSearchResultItems;
    }

    /**
     * Sorts in place, with non-movie items first, ordered by season and then episode, and movies
     * last. Collections.sort is stable, so movies, which compare as equal, keep their input order.
     */
    private static void sortResultItem(List<AssetSearchResultItem> assetSearchResultItems) {
        Collections.sort(assetSearchResultItems, new Comparator<AssetSearchResultItem>() {
            @Override
            public int compare(AssetSearchResultItem assetSearchResultItem1, AssetSearchResultItem assetSearchResultItem2) {
                ShowType showType1 = assetSearchResultItem1.getShowType();
                ShowType showType2 = assetSearchResultItem2.getShowType();
                int rval;
                // For the same show type, movies tie and others compare season, then episode.
                // Example: season 1 episode 5 against season 2 episode 3 gives 1 - 2 = -1, so the
                // first item sorts first.
                if (showType1 == showType2) {
                    if (showType1 == ShowType.MOVIE) {
                        rval = 0;
                    } else {
                        rval = assetSearchResultItem1.getSeasonNumber() - assetSearchResultItem2.getSeasonNumber();
                        if (rval == 0) {
                            rval = assetSearchResultItem1.getEpisodeNumber() - assetSearchResultItem2.getEpisodeNumber();
                        }
                    }
                } else if (showType1 == ShowType.MOVIE) {
                    // A movie compared with a different show type sorts after it.
                    rval = 1;
                } else if (showType2 == ShowType.MOVIE || showType1 == null) {
                    // The types differ and the first is not a movie. The first goes ahead when the
                    // second is a movie or the first has no show type; null against TV_SHOW gives
                    // -1.
                    rval = -1;
                } else {
                    // The types are two different non-movie, non-null values, so the first sorts
                    // after the second.
                    rval = 1;
                }
                return rval;
            }
        });
    }

    /**
     * Copies the asset's fields one to one, except the title, which comes from the episode title.
     * The playable flag comes from VodUtils.canPlay with the provider collection.
     */
    private static AssetSearchResultItem wrapVodAsset(VodAsset asset, VodProviderCollection vodProviders) {
        AssetSearchResultItemImpl searchResultItem = new AssetSearchResultItemImpl();
        searchResultItem.showType = asset.getShowType();
        searchResultItem.assetId = asset.getAssetId();
        searchResultItem.providerId = asset.getProviderId();
        searchResultItem.subProviderId = asset.getSubProviderId();
        searchResultItem.title = asset.getEpisodeTitle();
        searchResultItem.displayRating = asset.getDisplayRating();
        searchResultItem.seasonNumber = asset.getSeasonNumber();
        searchResultItem.episodeNumber = asset.getEpisodeNumber();
        searchResultItem.hd = asset.isHd();
        // Whole minutes by integer division, truncating: 5999 seconds becomes 99, and anything
        // under 60 seconds becomes 0.
        searchResultItem.durationInMinutes = asset.getDurationInSeconds().intValue() / 60;
        searchResultItem.priceInCents = asset.getPriceInCents();
        searchResultItem.rights = asset.getRights();
        searchResultItem.productType = asset.getProductType();
        // The header may use an evaluated show type, but the showType field set above keeps the
        // asset's own value, even when that value is null.
        searchResultItem.headerTitle = AssetSearchResultItemUtils.generateHeaderTitle(asset);
        searchResultItem.seriesName = asset.getSeriesName();
        searchResultItem.seriesId = asset.getSeriesId();
        searchResultItem.setRatingIdentifier(asset.getRatingIdentifier());
        searchResultItem.isNewField = asset.isNew();
        searchResultItem.setContentPlayable(VodUtils.canPlay(vodProviders, asset));
        searchResultItem.setArtworkList(asset.getArtworks());
        return searchResultItem;
    }

    /**
     * Picks the localized group header. Movies share one title, and a TV show with a season above
     * zero gets a formatted per-season title. A TV show with no season gets the other-episodes
     * title, and any other show type gets the generic title.
     */
    private static String generateHeaderTitle(VodAsset asset) {
        String headerTitle;
        ShowType assetShowType = asset.getShowType();
        // A null show type is replaced with one guessed from season and episode numbers, so the
        // switch never receives null.
        if (assetShowType == null) {
            assetShowType = evaluateShowType(asset);
        }
        switch (assetShowType) {
            case MOVIE:
                headerTitle = CoreLocalizedStrings.ON_DEMAND_MOVIES_TAB_HEADER_TITLE.get();
                break;
            case TV_SHOW:
                int seasonNumber = asset.getSeasonNumber();
                // Example: season 3 passes "3" to the formatted season header, while season 0 or
                // below falls to the other-episodes header.
                if (seasonNumber > 0) {
                    headerTitle = CoreLocalizedStrings.ON_DEMAND_SERIES_SEASONS_TAB_HEADER_TITLE.getFormatted(String.valueOf(seasonNumber));
                } else {
                    headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHER_EPISODE_TAB_HEADER_TITLE.get();
                }
                break;
            default:
                headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHERS_TAB_HEADER_TITLE.get();
        }
        return headerTitle;
    }

    /**
     * Guesses TV_SHOW when either the season or episode number is positive, else MOVIE. For
     * example, season 0 with episode 4 gives TV_SHOW, and 0 with 0 gives MOVIE.
     */
    private static ShowType evaluateShowType(VodAsset asset) {
        ShowType showType;
        int seasonNumber = asset.getSeasonNumber();
        int episodeNumber = asset.getEpisodeNumber();
        boolean hasEpisodeInfo = (seasonNumber > 0 || episodeNumber > 0);
        if (hasEpisodeInfo) {
            showType = ShowType.TV_SHOW;
        } else {
            showType = ShowType.MOVIE;
        }
        return showType;
    }
}
