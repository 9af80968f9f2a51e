/*
 * Serializable view-side contract for one dynamic content cell. It covers display data such as
 * title, artwork URL and target route, layout hints (cell size and parent panel flow style), and
 * selection state with a change callback.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.dynamiccontent.util.PanelFlowStyle;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.CellText;

import java.io.Serializable;

/**
 * POJO representing a {@link ca.evtara.fiberemote.ui.dynamic.Cell}
 */
public interface CellViewData extends Serializable
{
    /**
     * Callback fired by setSelected with the new selection state.
     */
    public interface CellSelectedStateChanged
    {
        void onCellSelectedStateChange(boolean isSelected);
    }
    
    String getTitle();
    CellText getTitleText();
    String getArtworkUrl(int width, int height);
    public Route getTargetRoute();
    public void setCellSize(CellSize size);
    public CellSize getCellSize();
    public void setParentPanelFlowStyle(PanelFlowStyle panelFlowStyle);
    public PanelFlowStyle getParentPanelFlowStyle();
    void setSelected(boolean isSelected);
    boolean isSelectable();
    void setSelectedStateChangedListener(CellSelectedStateChanged cellSelectedStateChanged);
    boolean isPrimaryArtworkLoaded();
    boolean showGrayscaleArtwork();
}
