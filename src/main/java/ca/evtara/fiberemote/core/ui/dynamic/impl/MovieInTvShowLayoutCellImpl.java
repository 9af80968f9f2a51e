/*
 * Movie cell laid out like a TV-show cell: it reuses TvShowCellImpl with a card artwork manager
 * built from the artworks, the play flag and the show type, and shows the price as its first text
 * line.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class MovieInTvShowLayoutCellImpl extends TvShowCellImpl
{
    /**
     * showType feeds only the artwork manager, and the price string is passed through without
     * formatting.
     */
    public MovieInTvShowLayoutCellImpl(String title,
                                       String targetRoute,
                                       List<Artwork> artworks,
                                       ShowType showType,
                                       List<Artwork> channelArtworks,
                                       String channelArtworkPlaceholder,
                                       boolean canPlay,
                                       ProductType productType,
                                       CellMarker cellMarker,
                                       Executable.Callback<Cell> executeCallback,
                                       String displayPrice)
    {
        // Second title is passed as null to the base cell.
        super(title, null, targetRoute, createCardArtworkManager(artworks, canPlay, showType), channelArtworks, channelArtworkPlaceholder, productType, cellMarker, executeCallback);
        // Set after super returns, so the details-style price line is applied to the fully built
        // cell.
        setText1(new CellTextImpl(displayPrice, CellText.Style.DETAILS, 1));
    }

}
