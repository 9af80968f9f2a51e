package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import java.util.List;

/** Creates Cell instances from a list of "something" (who knows, T) */
public interface CellDecorator<T>
{
    /**
     * Receives the cells built from a list once they are ready.
     */
    public interface CellCreatedCallback
    {
        void onCellsCreated(List<Cell> cells);
    }

    /**
     * Takes a list of any subtype of T. The callback delivers the result, so implementations may
     * call it later.
     */
    void createCellsFromList(final List<? extends T> serverContentItems, final CellCreatedCallback callback);
}
