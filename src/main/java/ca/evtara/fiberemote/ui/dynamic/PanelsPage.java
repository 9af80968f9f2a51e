/*
 * A page that also publishes its pager of panels through an event.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.ScratchEvent;

public interface PanelsPage extends Page
{
    ScratchEvent<Pager<Panel>> onPanelsPagerUpdated();
}
