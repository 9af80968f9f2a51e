/*
 * Flow panel whose title is a public field, with medium-sized items and empty-state info that can
 * be set.
 */
package ca.evtara.fiberemote.ui.dynamic;

public class SeriesSeasonEpisodesFlowPanelImpl extends BaseFlowPanelImpl implements SeriesSeasonEpisodesFlowPanel
{
    public String title;
    private FlowPanelEmptyInfo emptyInfo;
    
    @Override
    public String getTitle()
    {
        return title;
    }

    /**
     * The id is the title itself, so panels with equal titles share an id, and a null title gives
     * a null id.
     */
    @Override
    public String getId()
    {
        return title;
    }

    @Override
    public ItemsSize getItemsSize()
    {
        return ItemsSize.MEDIUM;
    }

    @Override
    public FlowPanelEmptyInfo getEmptyInfo()
    {
        return emptyInfo;
    }

    @Override
    public void setEmptyInfo(FlowPanelEmptyInfo emptyInfo)
    {
        this.emptyInfo = emptyInfo;
    }

}
