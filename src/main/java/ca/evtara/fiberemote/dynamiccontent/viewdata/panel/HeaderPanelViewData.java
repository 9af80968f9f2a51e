/*
 * Marker for views of header panels; adds nothing to the base contract.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

public interface HeaderPanelViewData extends PanelViewData
{
}
