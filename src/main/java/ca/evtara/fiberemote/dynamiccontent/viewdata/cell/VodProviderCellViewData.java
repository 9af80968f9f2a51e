/*
 * View data for a VOD provider cell: subscription state and a logo URL at a given size.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

public interface VodProviderCellViewData extends CellViewData
{
    public boolean isSubscribed();

    public String getChannelLogoUrl(int width, int height);
}
