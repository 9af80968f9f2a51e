package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

/**
 * The size of the cell
 */
public enum CellSize
{
    LARGE,
    /**
     * Every CellViewDataImpl starts as MEDIUM until setCellSize changes it.
     */
    MEDIUM,
    SMALL
}
