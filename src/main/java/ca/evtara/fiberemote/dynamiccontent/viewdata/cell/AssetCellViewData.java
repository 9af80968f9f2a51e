/*
 * Contract for asset cell view data: on top of the basic cell data it exposes a marker, channel
 * artwork, show type and two text lines, plus a hook that tells the view when the underlying data
 * changes.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.CellText;

public interface AssetCellViewData extends CellViewData
{
    CellMarker getMarker();
    String getChannelArtworkUrl(int width, int height);
    String getChannelArtworkPlaceholder();
    ShowType getShowType();
    void setDataChangeListener(DataChangeListener listener);
    CellText getText1();
    CellText getText2();

    public interface DataChangeListener
    {
        void onDataUpdated();
    }
}
