/*
 * Episode cell built as a TV show cell with no subtitle, no product type and no marker. Its
 * season, episode and price are public fields that callers assign after construction.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.artwork.Artwork;

import java.util.List;

public class SeriesEpisodeAssetCellImpl extends TvShowCellImpl implements SeriesEpisodeAssetCell
{
    /**
     * All three fields stay 0 until a caller assigns them, and the getters return them unchanged.
     */
    public int seasonNumber;
    public int episodeNumber;
    public int priceInCents;

    public SeriesEpisodeAssetCellImpl(String title, String targetRoute, List<Artwork> artworks, List<Artwork> channelArtwork, String channelId, boolean isSubscribed)
    {
        // Goes through the protected parent constructor with a manager from the same artwork
        // fallback chain that the public TvShowCellImpl constructor uses.
        super(title,
                null, // series name
                targetRoute,
                createCardArtworkManager(artworks, isSubscribed),
                channelArtwork,
                channelId,
                isSubscribed,
                null, // product type
                CellMarker.NONE);
    }

    @Override
    public int getSeasonNumber()
    {
        return seasonNumber;
    }

    @Override
    public int getEpisodeNumber()
    {
        return episodeNumber;
    }

    @Override
    public int getPriceInCents()
    {
        return priceInCents;
    }
}
