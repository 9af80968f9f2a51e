/*
 * Marker for text panel views; adds nothing to the base contract.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

public interface TextPanelViewData extends PanelViewData
{
}
