/*
 * Callback contract reporting that a cell's view data was clicked.
 */
package ca.evtara.fiberemote.dynamiccontent.listener;

import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;

public interface CellClickListener
{
    void onCellClicked( final CellViewData cell );
}
