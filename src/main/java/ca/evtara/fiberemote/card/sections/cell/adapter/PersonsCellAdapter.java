/*
 * Cells adapter for person rows: it builds PersonCellViewHolder rows and gives no header title for
 * any position, so this list has no section titles.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.CellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.PersonCellViewHolder;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class PersonsCellAdapter extends CellsAdapter {

    public PersonsCellAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells) {
        super(subscriptionManager, sectionLoader, cells);
    }

    @Override
    protected CellViewHolder doCreateViewHolder(ViewGroup parent) {
        return PersonCellViewHolder.newInstance(parent);
    }

    @Override
    protected String getHeaderTitle(int position) {
        // Null for every position, so no title ever reaches the header binding in CellsAdapter.
        return null;
    }
}
