package ca.evtara.fiberemote.card.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.sections.cell.adapter.CellsAdapter;
import ca.evtara.fiberemote.card.sections.cell.adapter.ProgramsCellsAdapter;
import ca.evtara.fiberemote.core.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows a ProgramListCardSection as asset cells under headers built from their start date.
 */
public class ProgramsCellsCardSectionFragment extends CellsCardSectionFragment
{
    @Inject
    DateProvider dateProvider;

    private ProgramListCardSection cardSection;

    public static Fragment newInstance(ProgramListCardSection cardSection)
    {
        Bundle args = new Bundle();
        args.putSerializable("ARG_CARD_SECTION", cardSection);

        ProgramsCellsCardSectionFragment fragment = new ProgramsCellsCardSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CellsAdapter createNewCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells, Bundle savedInstanceState)
    {
        return new ProgramsCellsAdapter(subscriptionManager, dateProvider, sectionLoader, cells);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cardSection = (ProgramListCardSection) getArguments().getSerializable("ARG_CARD_SECTION");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // super.onViewCreated creates the adapter that setCells forwards to.
        super.onViewCreated(view, savedInstanceState);
        subscriptionManager.add(cardSection.observableContent().subscribe(onContentChanged(), UiThreadDispatchQueue.getSharedInstance()));
    }

    private SCRATCHObservable.Callback<List<Cell>> onContentChanged()
    {
        return new SCRATCHObservable.Callback<List<Cell>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Cell> eventData)
            {
                setCells(eventData);
                showRecyclerView();
            }
        };
    }
}
