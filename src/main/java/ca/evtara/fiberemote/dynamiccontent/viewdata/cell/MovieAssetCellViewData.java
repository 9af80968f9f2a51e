/*
 * Marker type for movie asset view data; it adds nothing to AssetCellViewData.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

public interface MovieAssetCellViewData extends AssetCellViewData
{
}
