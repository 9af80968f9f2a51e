/*
 * Spacer view with no panel behind it: title is null, header id is 0, and cancel is empty.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

public class SpacerPanelViewDataImpl implements SpacerPanelViewData
{

    @Override
    public void cancel()
    {
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public long getHeaderId()
    {
        return 0;
    }

}
