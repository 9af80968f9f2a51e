/*
 * Turns VodAsset records into AssetSearchResultItem values and orders them. wrapVodAssets copies
 * each asset into an AssetSearchResultItemImpl through wrapVodAsset, which also derives a
 * localized header title, then sorts the new list in place. A null show type is kept as is on the
 * item, but it is inferred from season and episode numbers when choosing the header title.
 */
package ca.evtara.fiberemote.search.resultitem;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.search.entity.AssetSearchResultItemImpl;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssetSearchResultItemUtils
{
    /**
     * Returns a new sorted list, and the input list is not reordered. assets must be non-null
     * because size() is called on it first.
     */
    public static List<AssetSearchResultItem> wrapVodAssets(List<VodAsset> assets, VodProviderCollection vodProviders)
    {
        List<AssetSearchResultItem> resultItems = new ArrayList<AssetSearchResultItem>(assets.size());
        for (VodAsset asset : assets)
        {
            resultItems.add(wrapVodAsset(asset, vodProviders));
        }
        sortResultItem(resultItems);
        return resultItems;
    }

    /**
     * Collections.sort is stable, so items that compare equal, such as two movies, keep their
     * wrapped input order.
     */
    private static void sortResultItem(List<AssetSearchResultItem> resultItems)
    {
        Collections.sort(resultItems, new Comparator<AssetSearchResultItem>()
        {
            @Override
            public int compare(AssetSearchResultItem o1, AssetSearchResultItem o2)
            {
                ShowType showType = o1.getShowType();
                int result;
                // This check also matches when both show types are null, so two null-typed items
                // are ordered by season and episode like series.
                if (showType == o2.getShowType())
                {
                    if (showType == ShowType.MOVIE)
                    {
                        result = 0;
                    }
                    else
                    {
                        // For example, season 2 episode 5 against season 2 episode 3 gives 0 here,
                        // then 5 minus 3 is 2, so the episode 3 item sorts first.
                        result = o1.getSeasonNumber() - o2.getSeasonNumber();
                        if (result == 0)
                        {
                            result = o1.getEpisodeNumber() - o2.getEpisodeNumber();
                        }
                    }
                }
                else if (showType == ShowType.MOVIE || (showType != null && o2.getShowType() != ShowType.MOVIE))
                {
                    result = 1;// move o2 up
                }
                else
                {
                    result = -1;// move o1 up
                }

                return result;
            }
        });
    }

    /**
     * Copies fields one by one into the implementation's fields. showType keeps the asset's raw
     * value, even null, so sorting sees null while the header title uses the inferred type.
     */
    private static AssetSearchResultItem wrapVodAsset(VodAsset asset, VodProviderCollection vodProviders)
    {
        AssetSearchResultItemImpl searchResultItem = new AssetSearchResultItemImpl();
        searchResultItem.showType = asset.getShowType();
        searchResultItem.assetId = asset.getAssetId();
        searchResultItem.providerId = asset.getProviderId();
        searchResultItem.subProviderId = asset.getSubProviderId();
        searchResultItem.title = asset.getEpisodeTitle();
        searchResultItem.displayRating = asset.getDisplayRating();
        searchResultItem.setRatingIdentifier(asset.getRatingIdentifier());
        searchResultItem.seasonNumber = asset.getSeasonNumber();
        searchResultItem.episodeNumber = asset.getEpisodeNumber();
        searchResultItem.hd = asset.isHd();
        // Integer division truncates, so 5399 seconds becomes 89 minutes.
        searchResultItem.durationInMinutes = asset.getDurationInSeconds() / 60;
        searchResultItem.priceInCents = asset.getPriceInCents();
        searchResultItem.networkAvailability = asset.getAvailability();
        searchResultItem.productType = asset.getProductType();
        // Playability depends on the provider collection passed to wrapVodAssets, not only on the
        // asset itself.
        searchResultItem.setContentPlayable(VodUtils.canPlay(vodProviders, asset));
        searchResultItem.headerTitle = generateHeaderTitle(asset);
        searchResultItem.setArtworkList(asset.getArtworks());
        return searchResultItem;
    }

    /**
     * Chooses the localized header by show type. A TV show with season 3 gets the seasons header
     * formatted with "3". A TV show with season 0 or below gets the other-episodes header. A movie
     * gets the movies header, and any other type gets the others header.
     */
    private static String generateHeaderTitle(VodAsset asset)
    {
        String headerTitle;
        ShowType assetShowType = asset.getShowType();
        // Inferring the type here keeps the switch below from being given null.
        if (assetShowType == null)
        {
            assetShowType = evaluateShowType(asset);
        }
        switch (assetShowType)
        {
        case TV_SHOW:
            int seasonNumber = asset.getSeasonNumber();
            if (seasonNumber > 0)
            {
                headerTitle = CoreLocalizedStrings.ON_DEMAND_SERIES_SEASONS_TAB_HEADER_TITLE.getFormatted(String
                        .valueOf(seasonNumber));
            }
            else
            {
                headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHER_EPISODE_TAB_HEADER_TITLE.get();
            }
            break;
        case MOVIE:
            headerTitle = CoreLocalizedStrings.ON_DEMAND_MOVIES_TAB_HEADER_TITLE.get();
            break;
        default:
            headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHERS_TAB_HEADER_TITLE.get();
            break;
        }
        return headerTitle;
    }

    /**
     * Any positive season or episode number means a TV show. For example, season 0 and episode 4
     * gives TV_SHOW, while season 0 and episode 0 gives MOVIE.
     */
    private static ShowType evaluateShowType(VodAsset asset)
    {
        boolean hasEpisodeInfo = asset.getSeasonNumber() > 0 || asset.getEpisodeNumber() > 0;
        return hasEpisodeInfo ? ShowType.TV_SHOW : ShowType.MOVIE;
    }

}
