/*
 * Movie cell built on AssetCellImpl with no second title and a movie card artwork manager whose
 * secondary artwork is always turned off.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.MovieCell;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class MovieCellImpl extends AssetCellImpl implements MovieCell
{
    public MovieCellImpl(String title,
                         String targetRoute,
                         List<Artwork> artworks,
                         List<Artwork> channelArtworks,
                         String channelArtworkPlaceholder,
                         boolean canPlay,
                         ProductType productType,
                         CellMarker marker,
                         Executable.Callback<Cell> executeCallback)
    {
        // Passes null as the second text argument; the artwork manager must exist before super
        // runs, which is why its factory is static.
        super(title, null, targetRoute, createCardArtworkManager(artworks, canPlay), channelArtworks, channelArtworkPlaceholder, productType, marker, executeCallback);
    }

    /**
     * Protected and static so it can run inside the super(...) call and be reused by subclasses;
     * canPlay goes to the movie card manager unchanged.
     */
    protected static CardArtworkManager createCardArtworkManager(List<Artwork> artworks, boolean canPlay)
    {
        return new AssetCardArtworkManagerFactory.MovieCardArtworkManager(artworks, canPlay)
        {
            @Override
            public boolean canDisplaySecondaryArtwork()
            {
                return false;
            }
        };
    }
}
