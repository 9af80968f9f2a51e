/*
 * Cells adapter for program rows grouped under date headers. For a ProgramCell, the header title
 * is its start date formatted against the current time from the DateProvider. Other cells get no
 * title. Since CellsAdapter hashes the title into the header id, consecutive programs with the
 * same formatted date share one header.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.AssetCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.CellViewHolder;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class ProgramsCellsAdapter extends CellsAdapter {

    /**
     * Supplies the "now" used as the reference point when formatting each start date.
     */
    private final DateProvider dateProvider;

    public ProgramsCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, DateProvider dateProvider, SectionLoader sectionLoader, List<Cell> cells) {
        super(subscriptionManager, sectionLoader, cells);
        this.dateProvider = dateProvider;
    }

    @Override
    protected CellViewHolder doCreateViewHolder(ViewGroup parent) {
        return AssetCellViewHolder.newInstance(parent);
    }

    @Override
    protected String getHeaderTitle(int position) {
        final Cell cell = cells.get(position);
        String headerTitle = null;
        if (cell instanceof ProgramCell) {
            ProgramCell programCell = (ProgramCell) cell;
            // The current time is read on every call rather than cached, so the title for a
            // position is computed fresh each time a header is asked for.
            headerTitle = EpgUtil.getFormattedDateForShowtimeSection(dateProvider.now(), programCell.getStartDate());
        }
        return headerTitle;
    }
}
