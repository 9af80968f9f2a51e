/*
 * Header panel view that stores its title and id directly instead of wrapping a panel, so its
 * getters return the constructor values and cancel has nothing to stop.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

public class HeaderPanelViewDataImpl implements HeaderPanelViewData
{
    private final String title;
    private final long headerId;

    public HeaderPanelViewDataImpl(String title, long headerId)
    {
        this.title = title;
        this.headerId = headerId;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public long getHeaderId()
    {
        return this.headerId;
    }

    @Override
    public void cancel()
    {
        //do nothing, does nothing special in cancel.
    }

}
