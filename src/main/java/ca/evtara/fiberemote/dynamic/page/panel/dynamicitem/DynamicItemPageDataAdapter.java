/*
 * Keeps the RecyclerView's list of dynamic items, which starts with one LoadingDynamicItem
 * placeholder. add swaps the placeholders for real items, and clear empties the list. On tablets,
 * for a HorizontalFlowPanel with the INLINE header style, both may insert a header item at index
 * 0. Every change is reported with the matching notify call. Binding and recycling call the
 * holder's bind and unbind with the adapter's single subscription manager.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that supports loading and display of dynamic items
 */
public class DynamicItemPageDataAdapter extends RecyclerView.Adapter<DynamicItemViewHolder> {

    private final List<DynamicItem> contentItems = new ArrayList<DynamicItem>();
    private final SCRATCHSubscriptionManager subscriptionManager;

    private final boolean isTablet;
    protected FlowPanel panel;

    public DynamicItemPageDataAdapter(final SCRATCHSubscriptionManager subscriptionManager,
                                      final FlowPanel panel, Resources resources) {
        // addHeader reads isTablet and panel, so it is called only after both are assigned. Any
        // header goes in front of the placeholder.
        contentItems.add(new LoadingDynamicItem());

        this.subscriptionManager = subscriptionManager;
        this.panel = panel;

        this.isTablet = resources.getBoolean(R.bool.isTablet);
        addHeader();
    }

    /**
     * Add dynamic items to this adapter
     */
    public void add(List<? extends DynamicItem> dynamicItems) {
        // nextIndex is taken after the placeholders are removed. For example, [Loading] becomes []
        // and nextIndex is 0. Adding 3 items and a new header gives [Header, a, b, c], so the
        // range (1, 3) is reported after the header's own insert.
        removeLoadingCells();
        int nextIndex = contentItems.size();

        contentItems.addAll(dynamicItems);

        final boolean isHeaderAdded = addHeader();
        if (isHeaderAdded) {
            nextIndex++;
        }
        notifyItemRangeInserted(nextIndex, dynamicItems.size());
    }

    /**
     * Returns true only when it inserted a header. It skips an empty list and a list that already
     * starts with a HeaderItem, so repeated calls add at most one header. That is also why the
     * call in clear never adds one.
     */
    private boolean addHeader() {
        boolean isHeaderAdded = false;
        if (isTablet && panel instanceof HorizontalFlowPanel) {
            HorizontalFlowPanel hflowPanel = (HorizontalFlowPanel) panel;
            HorizontalFlowPanel.HeaderStyle headerStyle = hflowPanel.getHeaderStyle();
            if (headerStyle == HorizontalFlowPanel.HeaderStyle.INLINE && !contentItems.isEmpty()) {
                DynamicItem dynamicItem = contentItems.get(0);
                if (!(dynamicItem instanceof HeaderItem)) {
                    contentItems.add(0, new HFlowInlineHeaderItem(hflowPanel));
                    notifyItemInserted(0);
                    isHeaderAdded = true;
                }
            }
        }
        return isHeaderAdded;
    }

    /**
     * Remove any loading items, that are used to represent cells currently being loaded
     */
    private void removeLoadingCells() {
        // Walking backwards keeps the indices not yet visited valid after each removal, and each
        // removal is reported at its own index.
        for (int i = contentItems.size() - 1; i >= 0; --i) {
            Cell cell = contentItems.get(i);
            if (cell instanceof LoadingDynamicItem) {
                contentItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return DynamicItemViewHolderFactory.getViewType(contentItems.get(position));
    }

    @Override
    public DynamicItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DynamicItemViewHolderFactory.getViewHolder(parent, viewType, panel);
    }

    @Override
    public void onBindViewHolder(DynamicItemViewHolder holder, int position) {
        holder.bind(contentItems.get(position), subscriptionManager);
    }

    @Override
    public void onViewRecycled(DynamicItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Called after the base method; unbind lets the holder release what bind set up.
        holder.unbind();
    }

    @Override
    public int getItemCount() {
        return contentItems.size();
    }

    /**
     * Remove all content from this adapter
     */
    public void clear() {
        // The size is read before clearing so the removed range covers every item, including any
        // header and placeholder.
        final int size = contentItems.size();
        contentItems.clear();
        notifyItemRangeRemoved(0, size);

        addHeader();
    }

    /**
     * Changes the panel used for view holders created later and for later header checks. It does
     * not notify anything or touch a header that is already in the list.
     */
    public void setPanel(HorizontalFlowPanel panel) {
        this.panel = panel;
    }
}
