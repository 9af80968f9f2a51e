/*
 * Movie cell built on an asset cell with no second title value. Its artwork manager is a movie
 * manager altered so that it never shows secondary artwork.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class MovieCellImpl extends AssetCellImpl implements MovieCell
{
    public MovieCellImpl(String title, String targetRoute, List<Artwork> artworks, List<Artwork> channelArtworks, String channelArtworkPlaceholder, boolean canPlay, ProductType productType, CellMarker marker)
    {
        // Whatever channelArtworkPlaceholder holds is passed in the same position where
        // LinkCellImpl passes its channelId.
        super(title, null, targetRoute, createCardArtworkManager(artworks, canPlay), channelArtworks, channelArtworkPlaceholder, productType, marker);
    }

    protected static CardArtworkManager createCardArtworkManager(List<Artwork> artworks, boolean canPlay)
    {
        // An anonymous subclass overrides canDisplaySecondaryArtwork to return false, whatever
        // rule MovieCardArtworkManager would apply on its own.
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
