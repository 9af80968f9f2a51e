/*
 * Builds a TV show asset cell by picking an artwork manager from the show type, then falls back to
 * placeholder artwork when the chosen manager has no poster URL at 400 by 300 dp. The public
 * constructor makes that choice; the protected one lets subclasses supply their own manager.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.FullSizePosterArtwork;
import ca.evtara.fiberemote.core.card.impl.PlaceholderArtwork;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.TvShowCell;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class TvShowCellImpl extends AssetCellImpl implements TvShowCell
{

    public TvShowCellImpl(final String text, final String subText, final String targetRoute, final List<Artwork> artworks,
                          final ShowType showType, final List<Artwork> channelArtworks, final String channelArtworkPlaceholder,
                          final boolean canPlay, final ProductType productType, final CellMarker cellMarker, final Executable.Callback<Cell> executeCallback)
    {
        super(text, subText, targetRoute, createCardArtworkManager(artworks, canPlay, showType), channelArtworks,
                channelArtworkPlaceholder, productType, cellMarker, executeCallback);
    }

    protected TvShowCellImpl(final String text, final String subText, final String targetRoute, CardArtworkManager artworkManager, final List<Artwork> channelArtworks, final String channelArtworkPlaceholder,
                             final ProductType productType, final CellMarker cellMarker, final Executable.Callback<Cell> executeCallback)
    {
        super(text, subText, targetRoute, artworkManager, channelArtworks, channelArtworkPlaceholder,
                productType, cellMarker, executeCallback);
    }

    protected static CardArtworkManager createCardArtworkManager(final List<Artwork> artworks, boolean canPlay, final ShowType showType)
    {
        CardArtworkManager tvShowArtworkManager = null;
        // Movies get the 4x3 movie card manager; every other show type, including null, gets the
        // full-size poster with the program detail show card preference.
        if (showType == ShowType.MOVIE)
        {
            tvShowArtworkManager = new AssetCardArtworkManagerFactory.MovieCardArtworkManager4x3(artworks, canPlay);
        }
        else
        {
            tvShowArtworkManager = new FullSizePosterArtwork.Impl(FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, artworks, canPlay);
        }
        // The check runs at 400 by 300 dp: if, for example, a series has no poster URL at that
        // size, the cell switches to PlaceholderArtwork built from the same artworks and canPlay
        // flag.
        if (!hasArtworkUrlForSize(tvShowArtworkManager, 400, 300))
        {
            tvShowArtworkManager = new PlaceholderArtwork.Impl(artworks, canPlay);
        }
        return tvShowArtworkManager;
    }

    protected static boolean hasArtworkUrlForSize(CardArtworkManager tvShowArtworkManager, final int widthInDp, final int heightInDp)
    {
        // A blank URL counts as no artwork.
        return StringUtils.isNotBlank(tvShowArtworkManager.getPosterArtworkUrl(widthInDp, heightInDp));
    }

}
