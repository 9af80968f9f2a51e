/*
 * Base fragment that shows a card section's content as a scrolling list of Cell items with sticky
 * headers and dividers. onViewCreated restores any saved cell list, asks the subclass for an
 * adapter over it through createNewCellsAdapter and wires that adapter into the RecyclerView.
 * Subclasses then push new content through setCells and reveal the list with showRecyclerView. The
 * cell list is saved with the instance state. The subscription manager is cancelled and replaced
 * when the view is destroyed, so subscriptions a subclass adds in onViewCreated end with its view.
 */
package ca.evtara.fiberemote.card.sections;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.adapter.CellsAdapter;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that should display a CardSection with a content that observes a list of cells
 */
public abstract class CellsCardSectionFragment extends BaseSupportV4Fragment
{
    private static final String STATE_CELLS = "STATE_CELLS";

    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Subclasses register their content subscriptions here. onDestroyView swaps in a fresh
     * instance, so read the field each time instead of keeping a reference.
     */
    protected SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Starts empty, so a first view gets an adapter over an empty list. It is replaced by the
     * restored list or by setCells.
     */
    private List<Cell> cells = new ArrayList<>();
    private CellsAdapter cellsAdapter;

    protected abstract CellsAdapter createNewCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_card_section, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null)
        {
            // Restored cells are already content, so the list is shown at once instead of waiting
            // for the first content event.
            this.cells = (List<Cell>) savedInstanceState.getSerializable(STATE_CELLS);
            showRecyclerView();
        }
        cellsAdapter = createNewCellsAdapter(subscriptionManager, getSectionLoader(), cells, savedInstanceState);
        recyclerView.setAdapter(cellsAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(cellsAdapter);

        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.addItemDecoration(new SimpleVerticalDividerItemDecoration(view.getContext()));

        // The sticky header decoration caches header views, so a full data change must invalidate
        // them or stale headers stay drawn.
        cellsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                headersDecoration.invalidateHeaders();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CELLS, (Serializable) cells);
    }

    @Override
    public void onDestroyView()
    {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    protected void showRecyclerView()
    {
        if (viewAnimator.getDisplayedChild() != 1)
        {
            viewAnimator.setDisplayedChild(1);
        }
    }

    protected void setCells(List<Cell> cells)
    {
        this.cells = cells;
        // Only valid after onViewCreated has built the adapter; before that cellsAdapter is null.
        cellsAdapter.setCells(cells);
    }

    public CellsAdapter getCellsAdapter()
    {
        return cellsAdapter;
    }
}
