/*
 * Asset view data for a TV show cell, adding access to the show's artwork manager.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.card.impl.CardArtworkManager;

public interface TvShowAssetCellViewData extends AssetCellViewData
{
    CardArtworkManager getTvShowArtworkManager();    
}
