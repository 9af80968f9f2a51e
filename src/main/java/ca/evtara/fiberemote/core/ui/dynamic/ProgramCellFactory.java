/*
 * Builds the cell for a program, picking the cell class from the show type and the layout hint,
 * then records on the cell the show type that matches the class chosen.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AssetCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.MovieCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteCellExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.impl.TvShowCellImpl;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class ProgramCellFactory
{

    /**
     * Every cell gets a NavigateToRouteCellExecuteCallback over the given NavigationService; a
     * null showType throws NullPointerException from the switch, and any type other than TV_SHOW
     * or MOVIE throws RuntimeException.
     */
    public static AssetCellImpl createCell(ShowType showType, FlowPanel.CellLayoutHint cellLayoutHint, String title, String subtitle, String targetRoute, List<Artwork> imageArtworks, List<Artwork> sourceLogoArtworks, String sourceAppId, boolean isAvailableOnNetwork, ProductType productType, CellMarker cellMarker, NavigationService navigationService)
    {
        AssetCellImpl cell;
        ShowType finalShowType = showType;
        switch (showType)
        {
            case TV_SHOW:
                // A TV show shown with the poster layout uses a movie cell, and its show type is
                // recorded as MOVIE.
                if (cellLayoutHint == FlowPanel.CellLayoutHint.POSTER)
                {
                    cell = new MovieCellImpl(title, targetRoute, imageArtworks, sourceLogoArtworks, sourceAppId, isAvailableOnNetwork, productType,
                            cellMarker, new NavigateToRouteCellExecuteCallback(navigationService));
                    finalShowType = ShowType.MOVIE;
                }
                else
                {
                    cell = new TvShowCellImpl(title, subtitle, targetRoute, imageArtworks, showType, sourceLogoArtworks, sourceAppId, isAvailableOnNetwork,
                            productType, cellMarker, new NavigateToRouteCellExecuteCallback(navigationService));
                }
                break;
            case MOVIE:
                // A movie shown with the standard layout uses a TV show cell; the constructor
                // still receives MOVIE, and TV_SHOW is set afterwards.
                if (cellLayoutHint == FlowPanel.CellLayoutHint.STANDARD)
                {
                    cell = new TvShowCellImpl(title, subtitle, targetRoute, imageArtworks, showType, sourceLogoArtworks, sourceAppId, isAvailableOnNetwork,
                            productType, cellMarker, new NavigateToRouteCellExecuteCallback(navigationService));
                    finalShowType = ShowType.TV_SHOW;
                }
                else
                {
                    cell = new MovieCellImpl(title, targetRoute, imageArtworks, sourceLogoArtworks, sourceAppId, isAvailableOnNetwork, productType,
                            cellMarker, new NavigateToRouteCellExecuteCallback(navigationService));
                }
                break;
            default:
                throw new RuntimeException("Unexpected type: " + showType);
        }
        // Stores the show type matching the cell class, e.g. TV_SHOW with POSTER ends as MOVIE,
        // not the type passed in.
        cell.setShowType(finalShowType);

        return cell;
    }
}
