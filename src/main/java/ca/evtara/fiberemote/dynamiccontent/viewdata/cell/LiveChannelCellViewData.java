/*
 * View data for a live channel cell: channel name, display number and subscription state.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

public interface LiveChannelCellViewData extends CellViewData
{
    public String getChannelTitle();
    public String getDisplayNumber();
    public boolean isSubscribed();
}
