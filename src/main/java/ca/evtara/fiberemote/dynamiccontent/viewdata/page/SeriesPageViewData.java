/*
 * Panels page for a TV series that also exposes the series description, genre and a cell standing
 * for the series itself, and registers listeners for series updates delivered on a given dispatch
 * queue.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.page;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.pages.SeriesPage;

public interface SeriesPageViewData extends PanelsPageViewData
{
    String getDescription();

    String getGenre();

    CellViewData getAssetCell();

    void subscribeOnSeriesPageUpdated(SeriesPage.OnSeriesPageUpdatedListener onSeriesPageUpdatedListener, DispatchQueue dispatchQueue);

    void unSubscribeOnSeriesPageUpdated(SeriesPage.OnSeriesPageUpdatedListener onSeriesPageUpdatedListener);
}
