/*
 * View data for a genre cell that keeps the base pass-through getters but always reports itself as
 * not selectable.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

import ca.evtara.fiberemote.ui.dynamic.GenreCell;

public class GenreCellViewData extends CellViewDataImpl<GenreCell>
{
    public GenreCellViewData(GenreCell cellBO)
    {
        super(cellBO);
    }

    @Override
    public boolean isSelectable()
    {
        return false;
    }
}
