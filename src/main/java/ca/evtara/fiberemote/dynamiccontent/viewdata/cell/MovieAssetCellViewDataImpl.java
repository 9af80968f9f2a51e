/*
 * Movie asset view data that wraps a MovieCell and takes all of its behaviour from
 * AssetCellViewDataImpl.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.ui.dynamic.MovieCell;

public class MovieAssetCellViewDataImpl extends AssetCellViewDataImpl implements MovieAssetCellViewData
{
    public MovieAssetCellViewDataImpl(MovieCell cellBO)
    {
        super(cellBO);
    }
}
