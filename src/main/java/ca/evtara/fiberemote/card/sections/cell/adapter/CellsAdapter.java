/*
 * Base RecyclerView adapter that shows a list of Cell rows with sticky headers, leaving the row
 * view holder and the header title for each position to subclasses. The title for a position
 * drives both the header id and the header binding, so equal titles share a header. Clicking a row
 * looks up its Cell at the holder's current position and asks the SectionLoader to navigate to
 * that cell's target route. Holders are bound with the shared subscription manager and unbound
 * when RecyclerView recycles them.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.CellHeaderViewHolder;
import ca.evtara.fiberemote.card.sections.cell.CellViewHolder;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public abstract class CellsAdapter extends RecyclerView.Adapter<CellViewHolder> implements StickyRecyclerHeadersAdapter<CellHeaderViewHolder> {
    protected SCRATCHSubscriptionManager subscriptionManager;
    protected final SectionLoader sectionLoader;
    /**
     * Backing list held by reference; every position from RecyclerView indexes straight into it,
     * so it must match what the adapter last reported through notifyDataSetChanged.
     */
    protected List<Cell> cells;

    protected CellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells) {
        this.subscriptionManager = subscriptionManager;
        this.sectionLoader = sectionLoader;
        this.cells = cells;
    }

    public void setCells(List<Cell> cells) {
        this.cells = cells;
        // The whole list is swapped without computing a diff, so a full refresh is the only
        // notification that keeps positions consistent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public long getHeaderId(int position) {
        String headerTitle = getHeaderTitle(position);
        // The id comes from the title's hash, so equal titles give equal ids and adjacent rows
        // under one title share a single header; e.g. two rows both titled with the same date map
        // to one id, while a null or empty title gives -1.
        return SCRATCHStringUtils.isNotEmpty(headerTitle) ? Math.abs(headerTitle.hashCode()) : -1L;
    }

    @Override
    public CellHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return CellHeaderViewHolder.newInstance(parent);
    }

    @Override
    public void onBindHeaderViewHolder(CellHeaderViewHolder holder, int position) {
        String headerTitle = getHeaderTitle(position);
        if (SCRATCHStringUtils.isNotEmpty(headerTitle)) {
            holder.bind(headerTitle);
        }
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CellViewHolder viewHolder = doCreateViewHolder(parent);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.blockDoubleClicks(v);
                // The position is read at click time rather than captured at creation, because the
                // same holder is rebound to other rows; NO_POSITION means the row is no longer
                // backed by adapter data, so the click is dropped.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Cell cell = cells.get(position);
                // The route is built from the clicked cell's target route, and the SectionLoader
                // decides where it leads.
                sectionLoader.navigateToRoute(new Route(cell.getTargetRoute()));
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        holder.bind(cells.get(position), subscriptionManager);
    }

    @Override
    public void onViewRecycled(CellViewHolder holder) {
        super.onViewRecycled(holder);
        // Pairs with the bind call in onBindViewHolder, releasing the holder before it is reused
        // for another position.
        holder.unbind();
    }

    /**
     * Hook that creates the row holder; the click listener is attached by onCreateViewHolder, so
     * subclasses need not add one.
     */
    protected abstract CellViewHolder doCreateViewHolder(ViewGroup parent);
    /**
     * Hook that returns the header title above a position; getHeaderId and onBindHeaderViewHolder
     * both call it for the same position, so it should give the same answer each time.
     */
    protected abstract String getHeaderTitle(int position);
}
