/*
 * Fetches the on-demand assets linked to one person identifier and groups them into titled
 * sections, one per season number. The authenticated HTTP operation base drives the request.
 * convertHttpResponseToOperationResult maps the JSON reply, then wrapResult calls
 * categoriseBySeason to bucket the assets, orders the buckets and sorts each bucket by episode.
 * createHeaderTitle names each bucket from its first asset and falls back to evaluateShowType when
 * that asset has no show type.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.SearchAssetsJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperationCallback;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperationResult;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class CompanionWsV2SearchVodAssetsByPersonIdOperation extends AbstractAuthenticatedHttpOperation<SearchAssetsByPersonIdOperationResult> implements SearchAssetsByPersonIdOperation {
    private final String personId;
    /**
     * Built per instance from the parental-control bundle given to the constructor, unlike the
     * static, argument-free mappers of the sibling operations.
     */
    public final SearchAssetsJsonMapperV2 searchAssetsJsonMapper;
    protected final ParentalControlService parentalControlService;

    public CompanionWsV2SearchVodAssetsByPersonIdOperation(String baseUrl, String personId, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider, TokenResolver tokenResolver, ParentalControlBundle parentalControlBundle, ParentalControlService parentalControlService) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
        // Null ids are rejected up front, because the id becomes a path segment.
        Validate.notNull(personId);
        this.personId = personId;
        this.searchAssetsJsonMapper = new SearchAssetsJsonMapperV2(parentalControlBundle);
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected String getRequestPath() {
        return new UriBuilder()
                .setBasePath("/vodassets/people")
                .addPathSegment(personId)
                .toString();
    }

    @Override
    protected SearchAssetsByPersonIdOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        List<AssetSearchResultItem> results = searchAssetsJsonMapper.mapObjectList(jsonRootNode);
        // The success result carries the grouped sections, not the flat mapped list.
        return SearchAssetsByPersonIdOperationResult.createSuccess(wrapResult(results));
    }

    /**
     * Worked example: assets in seasons 3, 1 and 0 give keys sorted to 3, 1, 0, then rotated to 0,
     * 3, 1. Season 0 leads and the remaining seasons run from highest to lowest. An empty input
     * gives an empty map and so an empty result list.
     */
    private List<AssetsSearchResultItem> wrapResult(List<AssetSearchResultItem> results) {
        Map<Integer, AssetsSearchResultItem> categorisedResultItem = categoriseBySeason(results);

        List<Integer> seasons = new ArrayList<>(categorisedResultItem.keySet());
        Collections.sort(seasons, Collections.<Integer>reverseOrder());

        // Season 0 ends up last after the descending sort; move it to the front
        if (categorisedResultItem.containsKey(0)) {
            Collections.rotate(seasons, 1);
        }

        List<AssetsSearchResultItem> resultItems = new ArrayList<>();
        for (Integer season : seasons) {
            AssetsSearchResultItem resultItem = categorisedResultItem.get(season);
            // Sorts each bucket's list in place by ascending episode number, so episodes 5, 2, 9
            // become 2, 5, 9. Assets with equal episode numbers keep their arrival order, because
            // Collections.sort is stable.
            Collections.sort(resultItem.getAssetSearchResultItems(), new Comparator<AssetSearchResultItem>() {
                @Override
                public int compare(AssetSearchResultItem o1, AssetSearchResultItem o2) {
                    return o1.getEpisodeNumber() - o2.getEpisodeNumber();
                }
            });

            resultItems.add(resultItem);
        }

        return resultItems;
    }

    /**
     * Buckets are keyed on the boxed season number. The first asset seen for a season creates the
     * bucket and alone fixes its header title. Later assets of that season are appended to
     * whatever list getAssetSearchResultItems returns, and they don't affect the title.
     */
    private Map<Integer, AssetsSearchResultItem> categoriseBySeason(List<AssetSearchResultItem> assets) {
        Map<Integer, AssetsSearchResultItem> vodAssetsMap = new HashMap<>();
        for (AssetSearchResultItem asset : assets) {
            AssetsSearchResultItem vodAssets = vodAssetsMap.get(asset.getSeasonNumber());
            if (vodAssets == null) {
                List<AssetSearchResultItem> newAssets = new ArrayList<>();
                newAssets.add(asset);

                // Since only the first asset decides the title, a season-0 bucket that mixes a
                // movie and an unnumbered episode gets whichever header fits the asset that
                // arrived first.
                String headerTitle = createHeaderTitle(asset);
                AssetsSearchResultItem newVodAssets = new AssetsSearchResultItem(headerTitle, newAssets);
                vodAssetsMap.put(asset.getSeasonNumber(), newVodAssets);
            } else {
                vodAssets.getAssetSearchResultItems().add(asset);
            }
        }

        return vodAssetsMap;
    }

    private String createHeaderTitle(AssetSearchResultItem asset) {
        ShowType showType = asset.getShowType();
        int seasonNumber = asset.getSeasonNumber();

        // A missing show type is inferred from the season and episode numbers, so the switch below
        // never receives null.
        if (showType == null) {
            int episodeNumber = asset.getEpisodeNumber();
            showType = evaluateShowType(seasonNumber, episodeNumber);
        }

        String headerTitle;
        // Examples: TV_SHOW with season 2 gives the seasons title formatted with the series name
        // and 2, and TV_SHOW with season 0 gives the other-episodes title. MOVIE gives the movies
        // title, and any other show type gives the generic others title.
        switch (showType) {
            case TV_SHOW:
                if (seasonNumber > 0) {
                    headerTitle = CoreLocalizedStrings.ON_DEMAND_SEASONS_TAB_HEADER_TITLE.getFormatted(asset.getSeriesName(), String.valueOf(seasonNumber));
                } else {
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
     * A positive season or episode number means TV_SHOW, otherwise MOVIE. Season 0 with episode 4
     * gives TV_SHOW, and season 0 with episode 0 gives MOVIE.
     */
    private static ShowType evaluateShowType(int seasonNumber, int episodeNumber) {
        boolean hasEpisodeInfo = (seasonNumber > 0) || (episodeNumber > 0);
        return hasEpisodeInfo ? ShowType.TV_SHOW : ShowType.MOVIE;
    }

    @Override
    protected SearchAssetsByPersonIdOperationResult createEmptyOperationResult() {
        return new SearchAssetsByPersonIdOperationResult();
    }

    /**
     * Accepts this interface's typed callback and passes it unchanged to the base operation.
     */
    @Override
    public void setCallback(SearchAssetsByPersonIdOperationCallback callback) {
        super.setCallback(callback);
    }
}
