/*
 * Turns asset search results into cells. The item's new flag picks the marker, and its show type
 * picks either a TV-show cell or a movie cell shown in the TV-show layout. Both kinds of cell get
 * a callback that navigates through the navigation service handed to the base decorator. The
 * show-more route points at the search subsection whose index was given at construction.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AssetCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.MovieInTvShowLayoutCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteCellExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.impl.TvShowCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.BaseSearchCellDecorator;

public class CellDecoratorAssetSearchResultItem extends BaseSearchCellDecorator<AssetSearchResultItem>
{
    /**
     * Used only to build the show-more route, so every decorator instance links to a single
     * subsection.
     */
    private int pageIndexForRoute;

    public CellDecoratorAssetSearchResultItem(NavigationService navigationService, int maxResult, int pageIndexForRoute)
    {
        super(navigationService, maxResult);
        this.pageIndexForRoute = pageIndexForRoute;
    }

    @Override
    protected Cell doDecorate(AssetSearchResultItem assetSearchResultItem)
    {
        AssetCellImpl result;
        CellMarker cellMarker;
        // Only the new flag is consulted: a new item gets the NEW marker and anything else gets
        // NONE, whatever its show type.
        if (assetSearchResultItem.isNew())
        {
            cellMarker = CellMarker.NEW;
        } else
        {
            cellMarker = CellMarker.NONE;
        }

        // Only TV_SHOW and MOVIE produce a cell; any other show type throws a RuntimeException, so
        // an item of another type fails decoration instead of being skipped.
        switch (assetSearchResultItem.getShowType())
        {
            case TV_SHOW:
                // The summary combines the series name with the season and episode numbers in
                // short form, while the episode title goes in as a separate argument.
                String searchSummary = ProgramUtils.formatTitleWithSeriesEpisodeNumberShort(assetSearchResultItem.getSeriesName(), assetSearchResultItem.getSeasonNumber(),
                        assetSearchResultItem.getEpisodeNumber());
                result = new TvShowCellImpl(searchSummary, assetSearchResultItem.getTitle(), assetSearchResultItem.getTargetRoute(), assetSearchResultItem.getArtworks(),
                        assetSearchResultItem.getShowType(), assetSearchResultItem.getProviderLogoArtworks(), assetSearchResultItem.getProviderId(),
                        assetSearchResultItem.isContentPlayable(), assetSearchResultItem.getProductType(), cellMarker, new NavigateToRouteCellExecuteCallback(navigationService));
                break;
            case MOVIE:
                // Unlike the TV-show cell, the movie cell gets no series summary but does receive
                // the display price.
                result = new MovieInTvShowLayoutCellImpl(assetSearchResultItem.getTitle(), assetSearchResultItem.getTargetRoute(),
                        assetSearchResultItem.getArtworks(), assetSearchResultItem.getShowType(), assetSearchResultItem.getProviderLogoArtworks(),
                        assetSearchResultItem.getProviderId(), assetSearchResultItem.isContentPlayable(), assetSearchResultItem.getProductType(),
                        cellMarker, new NavigateToRouteCellExecuteCallback(navigationService), assetSearchResultItem.getDisplayPrice());
                break;
            default:
                throw new RuntimeException("Unexpected type: " + assetSearchResultItem.getShowType());
        }

        // This runs after both branches, so each cell reports the item's own show type here.
        result.setShowType(assetSearchResultItem.getShowType());
        return result;
    }

    @Override
    protected String getShowMoreRoute()
    {
        // A page index of 2, for example, gives the relative route for search subsection 2, the
        // same value on every call.
        return RouteUtil.createSearchSubsectionRelativeRoute(pageIndexForRoute);
    }
}
