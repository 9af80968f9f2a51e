/*
 * Generic wrapper holding a panel and the header id it sits under; the title comes from the panel.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.Panel;

public class PanelViewDataImpl<T extends Panel> implements PanelViewData
{
    protected T panelBO;
    private int headerId;

    public PanelViewDataImpl(T panelBO, int headerId)
    {
        this.panelBO = panelBO;
        this.headerId = headerId;
    }

    @Override
    public String getTitle()
    {
        return this.panelBO.getTitle();
    }

    @Override
    public long getHeaderId()
    {
        return headerId;
    }

    /**
     * Equality depends only on the wrapped panel, and headerId is ignored, so two wrappers of
     * equal panels under different headers are equal; the instanceof check lets subclass instances
     * match too.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof PanelViewDataImpl))
            return false;

        PanelViewDataImpl that = (PanelViewDataImpl) o;

        if (panelBO != null ? !panelBO.equals(that.panelBO) : that.panelBO != null)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashes only the panel, consistent with equals; a null panel hashes to 0.
        return panelBO != null ? panelBO.hashCode() : 0;
    }

    @Override
    public void cancel()
    {
        // do Nothing, there is no operation to cancel.
    }
}
