/*
 * Groups flat VOD asset search results into headed sections, first by series id and then, within
 * each series, by season number. Each section carries a localized header title and its assets
 * ordered by episode number. wrapResult drives this: it calls categoriseBySeries, then
 * categoriseBySeason for each series group, then emits that group's seasons in ascending numeric
 * order. A series group takes its category from the show type of its first asset, and the groups
 * are sorted with a comparator that ranks a MOVIE group before the other group.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.impl.AssetsSearchResultItemImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorizedAssetSearchResultItemWrapper
{

    public static List<AssetsSearchResultItem> wrapResult(List<AssetSearchResultItem> results)
    {
        List<AssetsSearchResultItem> resultItems = new ArrayList<AssetsSearchResultItem>();

        List<CategorizedAssetSearchResultItemList> assetSearchResultItems = categoriseBySeries(results);
        for (List<AssetSearchResultItem> categorizedResults : assetSearchResultItems)
        {
            Map<Integer, AssetsSearchResultItem> categorisedResultItem = categoriseBySeason(categorizedResults);
            // Season keys come from a HashMap with no order, so they are copied and sorted; for
            // example, seasons {3, 1, 2} are emitted as 1, 2, 3.
            List<Integer> seasons = new ArrayList<Integer>(categorisedResultItem.keySet());
            Collections.sort(seasons);

            for (Integer season : seasons)
            {
                AssetsSearchResultItem resultItem = categorisedResultItem.get(season);
                // Sorts the section's asset list in place by ascending episode number before the
                // section is added to the output.
                Collections.sort(resultItem.getAssetSearchResultItems(), new AssetSearchResultItemEpisodeNumberComparator());
                resultItems.add(resultItem);
            }

        }

        return resultItems;
    }

    private static List<CategorizedAssetSearchResultItemList> categoriseBySeries(List<AssetSearchResultItem> results)
    {
        Map<String, CategorizedAssetSearchResultItemList> vodAssetsMap = new HashMap<String, CategorizedAssetSearchResultItemList>();
        for (AssetSearchResultItem asset : results)
        {
            // Assets sharing a series id go into one group; HashMap accepts a null key, so assets
            // with a null series id also group together.
            List<AssetSearchResultItem> vodAssets = vodAssetsMap.get(asset.getSeriesId());
            if (vodAssets == null)
            {
                CategorizedAssetSearchResultItemList newAssets = new CategorizedAssetSearchResultItemList();
                // The category is fixed from the first asset seen, and later assets of the same
                // series do not change it even if their show type differs.
                newAssets.setCategory(asset.getShowType());
                newAssets.add(asset);
                vodAssetsMap.put(asset.getSeriesId(), newAssets);
            }
            else
            {
                vodAssets.add(asset);
            }
        }
        List<CategorizedAssetSearchResultItemList> categorizedVodAssets = new ArrayList<CategorizedAssetSearchResultItemList>(vodAssetsMap.values());
        Collections.sort(categorizedVodAssets, new CategorizedAssetSearchResultItemListShowTypeComparator()); // Sort by ShowType
        return categorizedVodAssets;
    }

    private static Map<Integer, AssetsSearchResultItem> categoriseBySeason(List<AssetSearchResultItem> assets)
    {
        Map<Integer, AssetsSearchResultItem> vodAssetsMap = new HashMap<Integer, AssetsSearchResultItem>();
        for (AssetSearchResultItem asset : assets)
        {
            // Assets with the same season number share one section, whose header title comes from
            // the first asset of that season.
            AssetsSearchResultItem vodAssets = vodAssetsMap.get(asset.getSeasonNumber());
            if (vodAssets == null)
            {
                List<AssetSearchResultItem> newAssets = new ArrayList<AssetSearchResultItem>();
                newAssets.add(asset);
                String headerTitle = createHeaderTitle(asset);
                vodAssetsMap.put(asset.getSeasonNumber(), new AssetsSearchResultItemImpl(headerTitle, newAssets));
            }
            else
            {
                vodAssets.getAssetSearchResultItems().add(asset);
            }
        }
        return vodAssetsMap;
    }

    private static String createHeaderTitle(AssetSearchResultItem asset)
    {
        String headerTitle;
        ShowType showType = asset.getShowType();
        int seasonNumber = asset.getSeasonNumber();
        // Without a show type, one is inferred from episode data: season 0 with episode 4 gives
        // TV_SHOW, while season 0 with episode 0 gives MOVIE.
        if (showType == null)
        {
            int episodeNumber = asset.getEpisodeNumber();
            showType = evaluateShowType(seasonNumber, episodeNumber);
        }

        switch (showType)
        {
        case MOVIE:
            headerTitle = CoreLocalizedStrings.ON_DEMAND_MOVIES_TAB_HEADER_TITLE.get();
            break;
        case TV_SHOW:
            // A TV show with season 0 or less gets the generic other-episodes header; otherwise
            // the series name and season, for example season 2, are formatted into the seasons
            // header.
            if (seasonNumber > 0)
            {
                headerTitle = CoreLocalizedStrings.ON_DEMAND_SEASONS_TAB_HEADER_TITLE.getFormatted(asset.getSeriesName(), String.valueOf(seasonNumber));
            }
            else
            {
                headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHER_EPISODE_TAB_HEADER_TITLE.get();
            }
            break;
        // Any show type other than MOVIE and TV_SHOW gets the generic others header.
        default:
            headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHERS_TAB_HEADER_TITLE.get();
            break;
        }

        return headerTitle;
    }

    private static ShowType evaluateShowType(int seasonNumber, int episodeNumber)
    {
        boolean hasEpisodeInfo = seasonNumber > 0 || episodeNumber > 0;
        return hasEpisodeInfo ? ShowType.TV_SHOW : ShowType.MOVIE;
    }

    /**
     * An asset list that also remembers the show type used to order series groups.
     */
    private static class CategorizedAssetSearchResultItemList extends ArrayList<AssetSearchResultItem>
    {
        private ShowType category;

        public ShowType getCategory()
        {
            return category;
        }

        public void setCategory(ShowType category)
        {
            this.category = category;
        }
    }

    private static class CategorizedAssetSearchResultItemListShowTypeComparator implements Comparator<CategorizedAssetSearchResultItemList>
    {

        @Override
        public int compare(CategorizedAssetSearchResultItemList o1, CategorizedAssetSearchResultItemList o2)
        {
            // Equal lists compare as 0; otherwise the result depends only on o1: -1 if it is a
            // movie group, else 1.
            return o1.equals(o2) ? 0 : o1.getCategory() == ShowType.MOVIE ? -1 : 1;
        }
    }

    private static class AssetSearchResultItemEpisodeNumberComparator implements Comparator<AssetSearchResultItem>
    {

        @Override
        public int compare(AssetSearchResultItem o1, AssetSearchResultItem o2)
        {
            // Ascending by episode number; for example, episodes 5 and 2 give 3, so episode 2
            // sorts first.
            return o1.getEpisodeNumber() - o2.getEpisodeNumber();
        }
    }
}
