/*
 * Program cells adapter that keeps the date-based headers of ProgramsCellsAdapter but draws each
 * row with ShowtimeCellViewHolder.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.CellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.ShowtimeCellViewHolder;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class ShowtimeCellsAdapter extends ProgramsCellsAdapter {

    public ShowtimeCellsAdapter(DateProvider dateProvider, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells) {
        // This constructor takes dateProvider first while the parent takes it second, so the
        // arguments are reordered here.
        super(subscriptionManager, dateProvider, sectionLoader, cells);
    }

    @Override
    protected CellViewHolder doCreateViewHolder(ViewGroup parent) {
        return ShowtimeCellViewHolder.newInstance(parent);
    }
}
