package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.core.operation.Cancelable;

import java.io.Serializable;

/**
 * Defines how a <code>PanelBO</code> gets presented outside of this framework.
 *
 */
public interface PanelViewData extends Cancelable, Serializable
{
    /**
     * The title of the panel.
     * @return the title (can be null).
     */
    public String getTitle();

    /**
     * Header id given at construction; SpacerPanelViewDataImpl always returns 0.
     */
    long getHeaderId();
}
