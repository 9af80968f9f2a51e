/*
 * Cell for a page link that shows a full-size poster. It is built as an SVOD asset with no marker
 * and no second title value.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.FullSizePosterArtwork;
import ca.evtara.fiberemote.card.impl.TvShowArtworkManager;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class LinkCellImpl extends AssetCellImpl implements TvShowCell
{
    public LinkCellImpl(String name, String targetRoute, List<Artwork> artworks, List<Artwork> channelArtworks, String channelId, boolean canPlay)
    {
        // The artwork manager must be built in a static helper because it is an argument to super,
        // which runs before any instance code.
        super(name, null, targetRoute, createCardArtworkManager(artworks, canPlay), channelArtworks, channelId, ProductType.SVOD, CellMarker.NONE);
    }

    @Override
    public TvShowArtworkManager getTvShowArtworkManager()
    {
        // The cast relies on the manager created in the constructor being a TvShowArtworkManager.
        // Any other manager throws ClassCastException here.
        return (TvShowArtworkManager) cardArtworkManager;
    }
    
    protected static CardArtworkManager createCardArtworkManager(List<Artwork> artworks, boolean canPlay)
    {
        // Uses the PAGE_LINK artwork preferences, and canPlay is passed on to the poster manager.
        return new FullSizePosterArtwork.Impl(FonseArtworkPreferences.PAGE_LINK, artworks, canPlay);
    }
    
}
