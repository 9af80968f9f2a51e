/*
 * Shows a PeopleCardSection's cells in the base list using a PersonsCellAdapter. onCreate reads
 * the section from the fragment arguments. After the base class builds the adapter, onViewCreated
 * subscribes to the section's content on the UI thread queue. Each event replaces the cells
 * through setCells and reveals the list. Saved state is handled entirely by the base class.
 */
package ca.evtara.fiberemote.card.sections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.card.sections.cell.adapter.CellsAdapter;
import ca.evtara.fiberemote.card.sections.cell.adapter.PersonsCellAdapter;
import ca.evtara.fiberemote.core.card.cardsection.PeopleCardSection;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class PersonsCellsCardSectionFragment extends CellsCardSectionFragment
{
    private PeopleCardSection cardSection;

    public static Fragment newInstance(PeopleCardSection cardSection)
    {
        Bundle args = new Bundle();
        args.putSerializable("ARG_CARD_SECTION", cardSection);

        PersonsCellsCardSectionFragment fragment = new PersonsCellsCardSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CellsAdapter createNewCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells, Bundle savedInstanceState)
    {
        // Ignores savedInstanceState because restored cells already arrive in the cells argument.
        return new PersonsCellAdapter(subscriptionManager, sectionLoader, cells);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        cardSection = (PeopleCardSection) getArguments().getSerializable("ARG_CARD_SECTION");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // super must run first because it creates the adapter that setCells in the content
        // callback relies on.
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
                // The event list becomes the base class's cell list as is, and it is what gets
                // saved with the instance state.
                setCells(eventData);
                showRecyclerView();
            }
        };
    }

}
