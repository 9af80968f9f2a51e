/*
 * Callback that receives a cell id when an empty row in a flow panel is clicked.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

public interface FlowPanelEmptyRowClickListener
{
    void onEmptyRowClick(String cellId);
}
