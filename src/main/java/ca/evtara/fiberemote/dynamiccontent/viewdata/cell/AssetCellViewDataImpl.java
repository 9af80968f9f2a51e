/*
 * Adapts an AssetCell business object to AssetCellViewData by passing each getter through to the
 * cellBO held by CellViewDataImpl. The listener setter wraps the view-side listener in an
 * AssetCell listener, so the business object only ever sees its own listener type. Selectability
 * is decided from the cell's target route rather than taken from the base class default.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.AssetCell;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.CellText;

public abstract class AssetCellViewDataImpl<T extends AssetCell> extends CellViewDataImpl<T> implements AssetCellViewData
{
    public AssetCellViewDataImpl(T cellBO)
    {
        super(cellBO);
    }

    @Override
    public CellMarker getMarker()
    {
        return cellBO.getMarker();
    }

    @Override
    public String getChannelArtworkUrl(int width, int height)
    {
        return cellBO.getChannelArtworkUrlForSize(width, height);
    }

    @Override
    public String getChannelArtworkPlaceholder()
    {
        return cellBO.getChannelArtworkPlaceholder();
    }

    @Override
    public ShowType getShowType()
    {
        return cellBO.getShowType();
    }

    @Override
    public void setDataChangeListener(final DataChangeListener listener)
    {
        // A null listener is passed on as null rather than wrapped, so the cell's previous
        // listener is cleared instead of being replaced by a wrapper around null.
        if (listener != null)
        {
            cellBO.setDataChangeListener(new AssetCell.DataChangeListener()
            {
                @Override
                public void onDataUpdated()
                {
                    listener.onDataUpdated();
                }
            });
        }
        else
        {
            cellBO.setDataChangeListener(null);
        }
    }

    @Override
    public CellText getText1()
    {
        return cellBO.getText1();
    }

    @Override
    public CellText getText2()
    {
        return cellBO.getText2();
    }

    @Override
    public boolean isSelectable()
    {
        // Selectable only when the cell has a target route and RouteUtil recognizes it as a show
        // card route; a cell with no route, or with a route to anything else, is not selectable.
        String targetRoute = cellBO.getTargetRoute();
        return targetRoute != null && RouteUtil.isShowCardRoute(targetRoute);
    }
}
