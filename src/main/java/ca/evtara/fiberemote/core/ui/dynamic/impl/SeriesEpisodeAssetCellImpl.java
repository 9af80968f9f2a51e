/*
 * A TV-show cell for one series episode asset. It passes the title, series name, route, channel
 * artworks and placeholder to TvShowCellImpl, along with a card artwork manager built from the
 * episode artworks and canPlay with the show type fixed to TV_SHOW. Its marker is fixed to none.
 * Price, season and episode numbers and the download queue element are set on the cell after
 * construction.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.downloadandgo.DownloadQueueElement;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.SeriesEpisodeAssetCell;

import java.util.List;

public class SeriesEpisodeAssetCellImpl extends TvShowCellImpl implements SeriesEpisodeAssetCell {

    /**
     * Set only through the setter; null until it is called.
     */
    private DownloadQueueElement downloadQueueElement;

    /**
     * Public and mutable; each of these stays 0 until a caller assigns it.
     */
    public int priceInCents;
    public int seasonNumber;
    public int episodeNumber;

    public SeriesEpisodeAssetCellImpl(String title, String seriesName, String targetRoute, List<Artwork> artworks, List<Artwork> channelArtworks, String channelArtworkPlaceholder, boolean canPlay, Executable.Callback<Cell> executeCallback) {
        // createCardArtworkManager is called in the super argument list, so it must be static; the
        // show type is always TV_SHOW here whatever the asset is.
        super(title, seriesName, targetRoute, createCardArtworkManager(artworks, canPlay, ShowType.TV_SHOW), channelArtworks, channelArtworkPlaceholder, null, CellMarker.NONE, executeCallback);
    }

    public void setDownloadQueueElement(DownloadQueueElement downloadQueueElement) {
        this.downloadQueueElement = downloadQueueElement;
    }
}
