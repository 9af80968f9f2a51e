/*
 * Adapts the callback-based CellDecorator contract to a synchronous one. Subclasses build one cell
 * per item, and the whole list is delivered to the callback before createCellsFromList returns.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import java.util.ArrayList;
import java.util.List;

public abstract class SynchronousCellDecorator<T> implements CellDecorator<T> {

    @Override
    public void createCellsFromList(List<? extends T> items, CellCreatedCallback cellCreatedCallback) {
        List<Cell> cells = synchronousCreateCellsFromList(items);
        cellCreatedCallback.onCellsCreated(cells);
    }

    protected List<Cell> synchronousCreateCellsFromList(List<? extends T> itemList) {
        final List<Cell> cells = new ArrayList<Cell>(itemList.size());
        for (T item : itemList) {
            Cell cell = createCell(item);
            // Items that yield no cell are dropped, so the result can be shorter than the input;
            // order is kept.
            if (cell != null) {
                cells.add(cell);
            }
        }

        return cells;
    }

    protected abstract Cell createCell(T item);
}
