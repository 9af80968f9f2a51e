/*
 * Cell contract that adds a show type, two text lines, a marker and channel artwork. AssetCellImpl
 * calls a given DataChangeListener at once instead of keeping it.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.asd.programdetail.ShowType;

public interface AssetCell extends Cell
{
    interface DataChangeListener
    {
        void onDataUpdated();
    }

    void setDataChangeListener(DataChangeListener listener);
    ShowType getShowType();
    CellText getText1();
    CellText getText2();
    CellMarker getMarker();
    String getChannelArtworkUrlForSize(int width, int  maxheight);
    String getChannelArtworkPlaceholder();
}
