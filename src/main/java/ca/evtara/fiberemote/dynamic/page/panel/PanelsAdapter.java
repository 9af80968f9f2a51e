/*
 * Feeds a list of panels to a RecyclerView. The factory supplies a view type and a holder for each
 * position, each bind hands the holder the shared subscription manager, and recycled holders are
 * unbound. A new list is diffed against the current one, and noMorePanel strips the loading
 * placeholders once no more panels will come.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import ca.evtara.fiberemote.core.movetoscratch.diffutil.SCRATCHDiffUtil;
import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;
import ca.evtara.fiberemote.dynamic.page.panel.model.LoadingRowPanel;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanel;
import ca.evtara.fiberemote.util.RecyclerViewAdapterListUpdateCallback;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class PanelsAdapter extends RecyclerView.Adapter<PanelViewHolder> {

    /**
     * Replaced by setData and edited in place by noMorePanel, so the list passed in must be
     * mutable.
     */
    private List<Panel> panels;

    private final SCRATCHSubscriptionManager subscriptionManager;
    private final PanelViewHolderFactory panelViewHolderFactory;

    public PanelsAdapter(List<Panel> panels, SCRATCHSubscriptionManager subscriptionManager, PanelViewHolderFactory panelViewHolderFactory) {
        this.panels = panels;
        this.subscriptionManager = subscriptionManager;
        this.panelViewHolderFactory = panelViewHolderFactory;
    }

    public void setData(final List<Panel> panels) {
        // The diff is computed against the current list before the field is replaced, so the
        // notify calls dispatched afterwards see the new list and its size.
        SCRATCHDiffUtil.DiffResult diffResult = SCRATCHDiffUtil.calculateDiff(new PanelListDiffCallback(this.panels, panels));
        this.panels = panels;
        diffResult.dispatchUpdatesTo(new RecyclerViewAdapterListUpdateCallback(this));
    }

    private void removeLoadingPanelAndCells() {
        // we iterate the panel and cells list in reverse order, because removing items while
        // going forward would shift the indexes of the remaining items.
        for (int i = panels.size() - 1; i >= 0; i--) {
            Panel panel = panels.get(i);

            if (panel instanceof LoadingRowPanel) {
                // Each removal is notified at its own index, which still matches the adapter
                // position because only later items have been removed so far.
                panels.remove(i);
                notifyItemRemoved(i);
            } else if (panel instanceof SingleRowPanel) {
                final SingleRowPanel singleRowPanel = (SingleRowPanel) panel;
                List<Pair<Cell, Integer>> singleRowPanelCells = singleRowPanel.getCells();

                for (int j = singleRowPanelCells.size() - 1; j >= 0; j--) {
                    // value0 of each pair is the cell; the integer part is left untouched.
                    Cell cell = singleRowPanelCells.get(j).value0;
                    if (cell instanceof LoadingDynamicItem) {
                        // Cells are removed from the panel's own list without an adapter
                        // notification for that row.
                        singleRowPanelCells.remove(j);
                    }
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return panelViewHolderFactory.getViewType(panels.get(position));
    }

    @Override
    public PanelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return panelViewHolderFactory.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PanelViewHolder holder, int position) {
        holder.bind(panels.get(position), subscriptionManager);
    }

    @Override
    public void onViewRecycled(PanelViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the panel attachment so that a holder waiting in the recycled pool holds no live
        // subscription.
        holder.unbind();
    }

    @Override
    public int getItemCount() {
        return panels.size();
    }

    /**
     * Removes the loading panels and the loading cells of single row panels from this adapter
     */
    public void noMorePanel() {
        removeLoadingPanelAndCells();
    }
}
