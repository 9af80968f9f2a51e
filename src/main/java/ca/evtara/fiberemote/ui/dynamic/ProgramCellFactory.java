/*
 * Builds an asset cell from program fields, picking the cell class from the show type and
 * recording that type on the result. TV shows get a TvShowCellImpl that keeps the subtitle, and
 * movies get a MovieCellImpl built without one. Any other type is rejected.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class ProgramCellFactory
{
    public static AssetCellImpl createCell(ShowType showType,
            String title,
            String subtitle,
            String targetRoute,
            List<Artwork> cardArtworks,
            List<Artwork> channelArtworks,
            String channelId,
            boolean isSubscribed,
            ProductType userProductType,
            CellMarker marker)
    {
        AssetCellImpl vodAssetCell;
        // Only the TV show branch passes the subtitle through, so a subtitle given for a movie
        // does not reach its cell.
        if (showType == ShowType.TV_SHOW)
        {
            vodAssetCell = new TvShowCellImpl(title,
                    subtitle,
                    targetRoute,
                    cardArtworks,
                    channelArtworks,
                    channelId,
                    isSubscribed,
                    userProductType,
                    marker);
        }
        else if (showType == ShowType.MOVIE)
        {
            vodAssetCell = new MovieCellImpl(title,
                    targetRoute,
                    cardArtworks,
                    channelArtworks,
                    channelId,
                    isSubscribed,
                    userProductType,
                    marker);
        }
        else
        {
            // Any other show type, including null, ends here with an exception instead of a cell,
            // e.g. "Unexpected type: null".
            throw new RuntimeException("Unexpected type: " + showType);
        }
        // The show type is set after construction, so both branches share this single step.
        vodAssetCell.setShowType(showType);
        return vodAssetCell;
    }
}
