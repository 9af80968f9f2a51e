/*
 * Wraps a TvShowCell and takes its asset behaviour from AssetCellViewDataImpl. It returns the
 * cell's TvShowArtworkManager, narrowing the interface's CardArtworkManager return type.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.card.impl.TvShowArtworkManager;
import ca.evtara.fiberemote.ui.dynamic.TvShowCell;

public class TvShowAssetCellViewDataImpl extends AssetCellViewDataImpl<TvShowCell> implements TvShowAssetCellViewData
{
    public TvShowAssetCellViewDataImpl(TvShowCell cellBO)
    {
        super(cellBO);
    }

    @Override
    public TvShowArtworkManager getTvShowArtworkManager()
    {
        return cellBO.getTvShowArtworkManager();
    }
}
