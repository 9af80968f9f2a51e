/*
 * Turns a given list of playables into UI cells through a CellDecorator and delivers them as the
 * operation's single list result. The result is dispatched from the decorator's callback, not from
 * internalRun itself.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.vod.fetch.FetchObjectListOperation;

import java.util.List;

public class FetchRecentlyWatchedCellsOperation extends AbstractOperation<FetchObjectListOperation.Result<Cell>> implements FetchObjectListOperation<Cell> {

    private final List<Playable> playables;
    private final CellDecorator<Playable> cellDecorator;

    public FetchRecentlyWatchedCellsOperation(List<Playable> playables,
                                              CellDecorator<Playable> cellDecorator) {
        super(SynchronousQueue.getInstance(), SynchronousQueue.getInstance());
        this.playables = playables;
        this.cellDecorator = cellDecorator;
    }

    @Override
    protected void internalRun() {
        // The result is dispatched only when the decorator calls back, which may happen after
        // internalRun has returned.
        cellDecorator.createCellsFromList(playables, new CellDecorator.CellCreatedCallback() {
            @Override
            public void onCellsCreated(List<Cell> cells) {
                FetchObjectListOperation.Result result = new FetchObjectListOperation.Result<Cell>();
                result.initializeWithResultValue(cells);
                dispatchResult(result);
            }
        });
    }

    @Override
    protected FetchObjectListOperation.Result<Cell> createEmptyOperationResult() {
        // Result with no value, for the base class to use when no cells are produced.
        return new FetchObjectListOperation.Result<Cell>();
    }

    @Override
    public void setCallback(FetchObjectListOperation.Callback callback) {
        super.setCallback(callback);
    }
}
