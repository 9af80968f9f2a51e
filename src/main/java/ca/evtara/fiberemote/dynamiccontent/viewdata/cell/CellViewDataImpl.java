/*
 * Base view data that wraps a Cell business object and passes content getters through to it, while
 * holding view-only state itself: cell size, parent flow style and selection. setSelected stores
 * the flag and then notifies the registered listener, if there is one. Equality and hashing rest
 * only on the wrapped cell.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.dynamiccontent.util.PanelFlowStyle;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellText;

/**
 * POJO representing a {@link ca.evtara.fiberemote.ui.dynamic.Cell}
 */
public class CellViewDataImpl<T extends Cell> implements CellViewData
{
    /**
     * Wrapped business object shared with subclasses; the no-argument constructor leaves it null.
     */
    protected T cellBO;
    private CellSize cellSize = CellSize.MEDIUM;
    /**
     * Transient, so it is not serialized with the view data; after deserialization it is null and
     * setSelected notifies nobody until a listener is set again.
     */
    private transient CellSelectedStateChanged cellSelectedStateChanged;
    private boolean isSelected;
    private PanelFlowStyle panelFlowStyle;

    public CellViewDataImpl()
    {
    }

    public CellViewDataImpl(T cellBO)
    {
        this.cellBO = cellBO;
    }

    @Override
    public String getTitle()
    {
        return cellBO.getTitle();
    }
    
    @Override
    public CellText getTitleText()
    {
        return cellBO.getTitleText();
    }

    @Override
    public String getArtworkUrl(int width, int height)
    {
        return cellBO.getArtworkUrlForSize(width, height);
    }
    
    @Override
    public Route getTargetRoute()
    {
        String target = cellBO.getTargetRoute();
        // A null target string yields a null Route instead of a Route built from null; otherwise a
        // new Route is created on each call.
        return target == null ? null : new Route(target);
    }
    
    @Override
    public void setCellSize(CellSize size)
    {
        this.cellSize = size;
    }
    
    @Override
    public CellSize getCellSize()
    {
        return cellSize;
    }
    
    @Override
    public void setParentPanelFlowStyle(PanelFlowStyle panelFlowStyle)
    {
        this.panelFlowStyle = panelFlowStyle;
    }
    
    @Override
    public PanelFlowStyle getParentPanelFlowStyle()
    {
        return panelFlowStyle;
    }

    @Override
    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
        // A listener is optional; the flag is stored whether or not one is set.
        if (cellSelectedStateChanged != null)
        {
            cellSelectedStateChanged.onCellSelectedStateChange(isSelected);
        }
    }

    @Override
    public boolean isSelectable()
    {
        return true;
    }

    @Override
    public void setSelectedStateChangedListener(CellSelectedStateChanged cellSelectedStateChanged)
    {
        this.cellSelectedStateChanged = cellSelectedStateChanged;
    }

    @Override
    public boolean isPrimaryArtworkLoaded()
    {
        return cellBO.isPrimaryArtworkLoaded();
    }

    @Override
    public boolean showGrayscaleArtwork()
    {
        return cellBO.showGrayscaleArtwork();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Only the wrapped cellBO is compared, so instances of different CellViewDataImpl
        // subclasses can be equal, and size, flow style and selection are ignored.
        if (!(o instanceof CellViewDataImpl)) return false;

        CellViewDataImpl that = (CellViewDataImpl) o;

        if (cellBO != null ? !cellBO.equals(that.cellBO) : that.cellBO != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return cellBO != null ? cellBO.hashCode() : 0;
    }
}
