/*
 * Asset cell row that, for cells which are also program cells, shows the recording state in the
 * title after the asset binding runs.
 */
package ca.evtara.fiberemote.card.sections.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.ui.dynamic.AssetCell;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class RecordingCellViewHolder extends AssetCellViewHolder
{
    public static CellViewHolder newInstance(ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(2130903166, parent, false);
        return new RecordingCellViewHolder(view);
    }

    private RecordingCellViewHolder(View view)
    {
        super(view);
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(final AssetCell cell, final SCRATCHSubscriptionManager subscriptionManager)
    {
        // Runs first, so the recording-state binding below is applied after, and on top of,
        // whatever the base binding put in title.
        super.doBind(cell, subscriptionManager);

        // Other asset cells keep the base binding unchanged.
        if (cell instanceof ProgramCell)
        {
            ProgramCell recordingCell = (ProgramCell) cell;
            cellPresenter.bindCellRecordingStateText(title, recordingCell.getRecordingState());
        }
    }
}
