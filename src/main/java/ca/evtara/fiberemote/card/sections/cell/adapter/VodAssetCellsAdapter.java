/*
 * Cells adapter for VOD asset rows whose header titles come from a separate list indexed by row
 * position, not from the cells themselves.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.AssetCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.CellViewHolder;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class VodAssetCellsAdapter extends CellsAdapter {

    /**
     * Parallel to cells: the title for position i is headers.get(i), so it needs an entry for each
     * cell; e.g. with three cells, indices 0 to 2 must exist.
     */
    private List<String> headers;

    public VodAssetCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells, List<String> headers) {
        super(subscriptionManager, sectionLoader, cells);
        this.headers = headers;
    }

    /**
     * Only replaces the list and sends no refresh, unlike setCells, so when both change the
     * headers should be set before setCells triggers the rebind.
     */
    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    @Override
    protected CellViewHolder doCreateViewHolder(ViewGroup parent) {
        return AssetCellViewHolder.newInstance(parent);
    }

    @Override
    protected String getHeaderTitle(int position) {
        // A null or empty entry gives that row no header.
        return headers.get(position);
    }
}
