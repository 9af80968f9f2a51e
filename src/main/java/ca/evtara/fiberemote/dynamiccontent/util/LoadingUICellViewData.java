/*
 * Placeholder cell view data with no content. VerticalFlowPanelSplitter turns each instance into a
 * loading row instead of packing it into a row, and skips its left-over width estimate when the
 * first cell is one.
 */
package ca.evtara.fiberemote.dynamiccontent.util;

import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.CellText;

public class LoadingUICellViewData implements CellViewData {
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

    /**
     * The setters here store nothing, so the MEDIUM size and VERTICAL style the splitter assigns
     * read back as null.
     */
    @Override
    public void setCellSize(CellSize cellSize) {

    }

    @Override
    public CellSize getCellSize() {
        return null;
    }

    @Override
    public void setParentPanelFlowStyle(PanelFlowStyle panelFlowStyle) {

    }

    @Override
    public PanelFlowStyle getParentPanelFlowStyle() {
        return null;
    }

    /**
     * Not selectable; selection state and its listener are ignored.
     */
    @Override
    public void setSelected(boolean isSelected) {

    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setSelectedStateChangedListener(CellSelectedStateChanged cellSelectedStateChanged) {

    }

    @Override
    public boolean isPrimaryArtworkLoaded() {
        return true;
    }

    @Override
    public boolean showGrayscaleArtwork() {
        return false;
    }
}
