/*
 * Exposes an event that carries the list of id and title pairs for panels.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.ScratchEvent;

import java.util.List;

public interface PanelsPageInfo
{
    ScratchEvent<List<PanelInfo>> onPanelInfoAvailable();
}
