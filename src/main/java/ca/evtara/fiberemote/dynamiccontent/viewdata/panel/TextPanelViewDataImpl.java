/*
 * Text panel view; title, header id, equality and the no-op cancel all come from the base wrapper.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.TextPanel;

public class TextPanelViewDataImpl extends PanelViewDataImpl<TextPanel> implements TextPanelViewData
{
    public TextPanelViewDataImpl(TextPanel panelBO, int headerId)
    {
        super(panelBO, headerId);
    }
}
