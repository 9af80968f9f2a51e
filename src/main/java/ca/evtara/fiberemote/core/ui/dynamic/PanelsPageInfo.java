/*
 * Publishes the list of PanelInfo entries once they become available.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface PanelsPageInfo
{
    SCRATCHObservable<List<PanelInfo>> onPanelInfoAvailable();
}
