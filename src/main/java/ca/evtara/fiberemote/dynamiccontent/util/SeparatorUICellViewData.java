/*
 * Cell view data for a SeparatorCell, with no title, artwork or route and never selectable. Unlike
 * LoadingUICellViewData, it keeps the cell size and parent flow style it is given.
 */
package ca.evtara.fiberemote.dynamiccontent.util;

import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.CellText;
import ca.evtara.fiberemote.ui.dynamic.SeparatorCell;

public class SeparatorUICellViewData implements CellViewData {
    /**
     * cellSize and panelFlowStyle stay null until their setters are called.
     */
    private CellSize cellSize;
    private PanelFlowStyle panelFlowStyle;
    private SeparatorCell cell;

    public SeparatorUICellViewData(SeparatorCell cell) {
        this.cell = cell;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public CellText getTitleText() {
        return null;
    }

    @Override
    public String getArtworkUrl(int desiredWidth, int desiredHeight) {
        return null;
    }

    @Override
    public Route getTargetRoute() {
        return null;
    }

    @Override
    public void setCellSize(CellSize cellSize) {
        this.cellSize = cellSize;
    }

    @Override
    public CellSize getCellSize() {
        return cellSize;
    }

    @Override
    public void setParentPanelFlowStyle(PanelFlowStyle panelFlowStyle) {
        this.panelFlowStyle = panelFlowStyle;
    }

    @Override
    public PanelFlowStyle getParentPanelFlowStyle() {
        return panelFlowStyle;
    }

    /**
     * Selection calls and the state listener are ignored, matching isSelectable returning false.
     */
    @Override
    public void setSelected(boolean isSelected) {

    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setSelectedStateChangedListener(CellViewData.CellSelectedStateChanged cellSelectedStateChanged) {

    }

    /**
     * Reports its primary artwork as not loaded, whereas the loading placeholders report it as
     * loaded.
     */
    @Override
    public boolean isPrimaryArtworkLoaded() {
        return false;
    }

    @Override
    public boolean showGrayscaleArtwork() {
        return false;
    }
}
