/*
 * Cells adapter for recording rows that groups asset cells by show type. TV shows and movies each
 * get a localized group title, and any other show type or non-asset cell gets none. Equal titles
 * give equal header ids in CellsAdapter, so adjacent recordings of the same type share one header.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.CellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.RecordingCellViewHolder;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.ui.dynamic.AssetCell;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class RecordingsCellsAdapter extends CellsAdapter {

    public RecordingsCellsAdapter(SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader, List<Cell> cells) {
        super(subscriptionManager, sectionLoader, cells);
    }

    @Override
    protected CellViewHolder doCreateViewHolder(ViewGroup parent) {
        return RecordingCellViewHolder.newInstance(parent);
    }

    @Override
    protected String getHeaderTitle(int position) {
        final Cell cell = cells.get(position);
        if (cell instanceof AssetCell) {
            final AssetCell recordingAssetCell = ((AssetCell) cell);
            // The show type alone picks the group, whatever else the recording holds.
            final ShowType programType = recordingAssetCell.getShowType();

            // Only TV_SHOW and MOVIE have cases; any other value leaves the switch and reaches the
            // null return below.
            switch (programType) {
                case TV_SHOW:
                    return CoreLocalizedStrings.APP_RECORDINGS_GROUP_TV_SHOWS.get();
                case MOVIE:
                    return CoreLocalizedStrings.APP_RECORDINGS_GROUP_MOVIES.get();
            }
        }
        return null;
    }
}
