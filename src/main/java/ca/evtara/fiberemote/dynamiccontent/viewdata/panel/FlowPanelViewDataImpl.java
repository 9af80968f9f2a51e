/*
 * Base for flow panel views: wraps a flow panel and builds a pager over its cells, fed by the
 * panel's cell-update source and run on the shared operation queue. The pager is not serialized;
 * it is rebuilt after deserialization, and cancel disposes it.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.PagerList;

import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class FlowPanelViewDataImpl<T extends FlowPanel> extends PanelViewDataImpl<T>
{
    /**
     * Transient because it depends on the runtime operation queue; readObject restores it after
     * deserialization.
     */
    protected transient PagerList<Cell> cellPagerList;

    public FlowPanelViewDataImpl(T panel, int headerId)
    {
        super(panel, headerId);
        // EnvironmentFactory.currentServiceFactory must already be set when this runs.
        this.cellPagerList = new PagerList<Cell>(EnvironmentFactory.currentServiceFactory.provideOperationQueue(), panel.onCellsPagerUpdated(), panel.getTitle());
    }

    /**
     * Recreates the pagerList
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Builds the pager exactly as the constructor does, so the service factory must also be
        // set before any instance is deserialized.
        this.cellPagerList = new PagerList<Cell>(EnvironmentFactory.currentServiceFactory.provideOperationQueue(), ((FlowPanel)this.panelBO).onCellsPagerUpdated(), ((FlowPanel)this.panelBO).getTitle());
    }

    public T getPanel()
    {
        return this.panelBO;
    }

    public PagerList<Cell> getCellPagerList()
    {
        return this.cellPagerList;
    }

    @Override
    public void cancel()
    {
        this.cellPagerList.dispose();
    }
}
