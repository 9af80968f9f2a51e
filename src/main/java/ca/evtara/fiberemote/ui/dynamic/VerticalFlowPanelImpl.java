/*
 * Flow panel whose only state of its own is the empty-state info, stored by the setter and
 * returned unchanged by the getter.
 */
package ca.evtara.fiberemote.ui.dynamic;

public class VerticalFlowPanelImpl extends BaseFlowPanelImpl implements VerticalFlowPanel
{
    private FlowPanelEmptyInfo emptyInfo;

    @Override
    public FlowPanelEmptyInfo getEmptyInfo()
    {
        return this.emptyInfo;
    }

    @Override
    public void setEmptyInfo(FlowPanelEmptyInfo emptyInfo)
    {
        this.emptyInfo = emptyInfo;

    }
}
