package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.ui.dynamic.Cell;

import java.util.List;

/**
 * Decorates a data set into a list of cells synchronously.
 *
 * @param <T> the type of the items turned into cells
 */
public abstract class SynchronousCellDecorator<T> implements CellDecorator<T>
{

    /**
     * Cells are built on the caller's thread, and the callback runs once before this returns.
     */
    @Override
    public void createCellsFromList(List<T> itemsList, CellCreatedCallback cellCreatedCallback)
    {
        List<Cell> cells = synchronousCreateCellsFromList(itemsList);
        cellCreatedCallback.onCellsCreated(cells);
    }

    protected abstract List<Cell> synchronousCreateCellsFromList(List<T> itemsList);
}
