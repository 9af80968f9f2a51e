/*
 * Attachable source that publishes pagers of cells, the same observable shape that FlowPanel
 * exposes.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface FlowPanelCellsDataSource extends Attachable {
    SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated();
}
