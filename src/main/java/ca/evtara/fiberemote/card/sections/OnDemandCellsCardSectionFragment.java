/*
 * Shows a VodAssetsListCardSection as one flat list of cells, with each cell labelled by the
 * header title of the sub section it came from. onCreate reads the section from the arguments.
 * After the base class builds the adapter, onViewCreated subscribes to the section's content. Each
 * event flattens the sub sections into parallel lists of cells and headers, hands both to the
 * VodAssetCellsAdapter and shows the list. The headers are saved alongside the base class's cells,
 * so restored headers line up with restored cells.
 */
package ca.evtara.fiberemote.card.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.sections.cell.adapter.CellsAdapter;
import ca.evtara.fiberemote.card.sections.cell.adapter.VodAssetCellsAdapter;
import ca.evtara.fiberemote.core.card.cardsection.CardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class OnDemandCellsCardSectionFragment extends CellsCardSectionFragment
{
    private static final String STATE_HEADERS = "STATE_HEADERS";

    /**
     * Parallel to the cell list: headers.get(i) is the title for cell i. The same list object goes
     * to the adapter on creation and again through setHeaders after being cleared and refilled.
     */
    private ArrayList<String> headers = new ArrayList<String>();
    private VodAssetsListCardSection cardSection;

    public static Fragment newInstance(VodAssetsListCardSection card)
    {
        Bundle args = new Bundle();
        args.putSerializable("ARG_CARD_SECTION", card);
        OnDemandCellsCardSectionFragment fragment = new OnDemandCellsCardSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cardSection = (VodAssetsListCardSection) getArguments().getSerializable("ARG_CARD_SECTION");
    }

    @Override
    protected CellsAdapter createNewCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells, Bundle savedInstanceState)
    {
        // Runs inside the base onViewCreated, so restored headers are in place before the adapter
        // is built over the restored cells.
        if (savedInstanceState != null)
        {
            this.headers = savedInstanceState.getStringArrayList(STATE_HEADERS);
        }
        return new VodAssetCellsAdapter(subscriptionManager, sectionLoader, cells, headers);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        subscriptionManager.add(this.cardSection.observableContent().subscribe(onContentChanged(), UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_HEADERS, headers);
    }

    private SCRATCHObservable.Callback<List<CardSubSection<List<Cell>>>> onContentChanged()
    {
        return new SCRATCHObservable.Callback<List<CardSubSection<List<Cell>>>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<CardSubSection<List<Cell>>> eventData)
            {
                List<Cell> wrappedCells = new ArrayList<>();
                // Cleared rather than replaced, so the list reference the adapter was given stays
                // the same.
                headers.clear();

                // One header entry per cell, taken from the cell's sub section
                for (CardSubSection<List<Cell>> subSection : eventData)
                {
                    // For example, a sub section titled A with 2 cells followed by one titled B
                    // with 1 cell gives cells [c1, c2, c3] and headers [A, A, B].
                    for (Cell cellsList : subSection.getContent())
                    {
                        wrappedCells.add(cellsList);
                        headers.add(subSection.getHeaderTitle());
                    }
                }

                // The cast holds because createNewCellsAdapter here only builds a
                // VodAssetCellsAdapter. Headers are set before setCells so the adapter has them
                // for the new cells.
                VodAssetCellsAdapter vodAssetCellsAdapter = (VodAssetCellsAdapter) getCellsAdapter();
                vodAssetCellsAdapter.setHeaders(headers);
                setCells(wrappedCells);

                showRecyclerView();
            }
        };
    }

}
