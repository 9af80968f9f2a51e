/*
 * Mutable horizontal panel whose display settings are public fields assigned directly by whoever
 * builds it. The header style defaults to STICKY and the background to GRAY. Only the empty-state
 * info is private, changed through setEmptyInfo.
 */
package ca.evtara.fiberemote.ui.dynamic;

public class HorizontalFlowPanelImpl extends BaseFlowPanelImpl implements HorizontalFlowPanel {

    public String subTitle;
    public String displayCount;
    public HeaderStyle headerStyle = HeaderStyle.STICKY;
    public Background background = Background.GRAY;
    /**
     * Null until setEmptyInfo is called. The factory can also supply null for unsupported content
     * types.
     */
    private FlowPanelEmptyInfo emptyInfo;
    
    @Override
    public HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    @Override
    public Background getBackground() {
        return background;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }
    
    @Override
    public String getDisplayCount()
    {
        return displayCount;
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
