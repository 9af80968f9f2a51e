/*
 * RecyclerView adapter for a flattened list of card sub-sections, with one row per sub-section and
 * sticky headers. The row kind and the holder come from DynamicCellViewHolderFactory. Holders
 * receive both the subscription manager and the SectionLoader on bind, and the adapter sets no
 * click listener itself. Only sub-sections that are HeaderCardSubSection with a non-blank title
 * get a header id.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.CellHeaderViewHolder;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.subsection.HeaderCardSubSection;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class DynamicCellsAdapter extends RecyclerView.Adapter<DynamicCellViewHolder> implements StickyRecyclerHeadersAdapter<CellHeaderViewHolder> {

    private final SCRATCHSubscriptionManager subscriptionManager;
    private final SectionLoader sectionLoader;
    /**
     * Held by reference and replaced whole by setSubSections; positions index into it directly.
     */
    private List<DynamicCardSubSection> subSections;

    public DynamicCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<DynamicCardSubSection> subSections) {
        this.subscriptionManager = subscriptionManager;
        this.sectionLoader = sectionLoader;
        this.subSections = subSections;
    }

    @Override
    public int getItemCount() {
        return subSections.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Starts at -1, which stays the result for sub-sections that are not headers and for blank
        // titles.
        long headerId = -1L;
        DynamicCardSubSection dynamicCardSubSection = subSections.get(position);
        if (dynamicCardSubSection instanceof HeaderCardSubSection) {
            HeaderCardSubSection headerSection = (HeaderCardSubSection) dynamicCardSubSection;
            String title = headerSection.getTitle();
            if (!StringUtils.isBlank(title)) {
                // Equal titles give equal ids, so consecutive rows sharing one title sit under a
                // single sticky header; e.g. three rows with the same title give one header.
                headerId = Math.abs(title.hashCode());
            }
        }
        return headerId;
    }

    @Override
    public CellHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return CellHeaderViewHolder.newInstance(parent);
    }

    @Override
    public void onBindHeaderViewHolder(CellHeaderViewHolder holder, int position) {
        DynamicCardSubSection dynamicCardSubSection = subSections.get(position);
        if (dynamicCardSubSection instanceof HeaderCardSubSection) {
            HeaderCardSubSection headerSection = (HeaderCardSubSection) dynamicCardSubSection;
            // Binds whatever title the sub-section holds; unlike getHeaderId, no blank check
            // happens here.
            holder.bind(headerSection.getTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The factory throws for an unmapped sub-section type, so an unflattened list fails here,
        // on the first layout.
        return DynamicCellViewHolderFactory.getViewType(subSections.get(position));
    }

    @Override
    public DynamicCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DynamicCellViewHolderFactory.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DynamicCellViewHolder holder, int position) {
        // The SectionLoader is handed to each holder, so navigation from a row is handled inside
        // the holder.
        holder.bind(subSections.get(position), subscriptionManager, sectionLoader);
    }

    @Override
    public void onViewRecycled(DynamicCellViewHolder holder) {
        super.onViewRecycled(holder);
        // Pairs with bind, releasing the holder before it is rebound to another position.
        holder.unbind();
    }

    public void setSubSections(List<DynamicCardSubSection> subSections) {
        this.subSections = subSections;
        // The list is swapped whole, so a full refresh is issued with no diff.
        this.notifyDataSetChanged();
    }
}
