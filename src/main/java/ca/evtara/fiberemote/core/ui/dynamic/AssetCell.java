/*
 * A cell that also carries a channel logo, adding two text lines, a marker and a show type.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.ItemWithChannelLogo;

public interface AssetCell extends Cell, ItemWithChannelLogo {
    interface DataChangeListener {
        void onDataUpdated();
    }
    CellText getText1();
    CellText getText2();
    CellMarker getMarker();
    ShowType getShowType();
}
