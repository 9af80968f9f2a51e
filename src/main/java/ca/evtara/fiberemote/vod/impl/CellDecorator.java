package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.ui.dynamic.Cell;

import java.util.List;

/**
 * Turns a list of T into UI cells delivered through a callback.
 */
public interface CellDecorator<T> {
    /**
     * Receives the cells built from one list.
     */
    interface CellCreatedCallback {
        void onCellsCreated(List<Cell> cells);
    }

    /**
     * Create cells asynchronously.
     * Must call callback.onCellsCreated()
     * @param cellCreatedCallback callback to return created cells
     */
    void createCellsFromList(List<T> values, CellCreatedCallback cellCreatedCallback);
}
