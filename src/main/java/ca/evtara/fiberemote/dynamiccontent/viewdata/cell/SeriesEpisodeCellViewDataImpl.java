/*
 * Passes the episode fields through from the wrapped SeriesEpisodeAssetCell and works out from its
 * price whether the episode is free.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.card.impl.TvShowArtworkManager;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.SeriesEpisodeAssetCell;

public class SeriesEpisodeCellViewDataImpl extends CellViewDataImpl<SeriesEpisodeAssetCell> implements SeriesEpisodeCellViewData
{
    public SeriesEpisodeCellViewDataImpl(SeriesEpisodeAssetCell cellBO)
    {
        super(cellBO);
    }

    @Override
    public int getSeasonNumber()
    {
        return cellBO.getSeasonNumber();
    }

    @Override
    public int getEpisodeNumber()
    {
        return cellBO.getEpisodeNumber();
    }

    @Override
    public int getPriceInCents()
    {
        return cellBO.getPriceInCents();
    }

    @Override
    public CellMarker getMarker()
    {
        return cellBO.getMarker();
    }
    
    @Override
    public boolean isFree()
    {
        // Free when the price is zero or below: a price of 0 gives true and 199 gives false. It
        // reads the price through getPriceInCents, so a subclass that overrides the price also
        // changes this result.
        return getPriceInCents() <= 0;
    }
    
    /**
     * Narrows the interface's CardArtworkManager return type to the TvShowArtworkManager that the
     * cell returns.
     */
    @Override
    public TvShowArtworkManager getTvShowArtworkManager()
    {
        return cellBO.getTvShowArtworkManager();
    }
}
