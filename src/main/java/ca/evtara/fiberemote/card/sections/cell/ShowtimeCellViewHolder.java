/*
 * Shows a TV show cell as three text lines, with the title bound to recording-state text when the
 * cell is also a program cell; doUnbind empties all three lines.
 */
package ca.evtara.fiberemote.card.sections.cell;

import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.ui.dynamic.TvShowCell;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class ShowtimeCellViewHolder extends CellViewHolder<TvShowCell>
{
    public static ShowtimeCellViewHolder newInstance(ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(2130903184, parent, false);
        return new ShowtimeCellViewHolder(view);
    }

    @InjectView(R.id.title)
    TextView title;

    @InjectView(2131625438)
    TextView text1;

    @InjectView(R.id.text2)
    TextView text2;

    private ShowtimeCellViewHolder(View view)
    {
        super(view);
        // Injection must finish before doBind or doUnbind use the fields.
        ButterKnife.inject(this, view);
    }

    @Override
    protected void doBind(final TvShowCell cell, final SCRATCHSubscriptionManager subscriptionManager)
    {
        cellPresenter.bindCellText(title, cell.getTitleText());
        cellPresenter.bindCellText(text1, cell.getText1());
        cellPresenter.bindCellText(text2, cell.getText2());

        // Checked after the plain title binding, so for program cells the recording-state text is
        // bound last on the same view.
        if (cell instanceof ProgramCell)
        {
            ProgramCell recordingCell = (ProgramCell) cell;
            cellPresenter.bindCellRecordingStateText(title, recordingCell.getRecordingState());
        }
    }

    @Override
    public void doUnbind()
    {
        // Clearing to null keeps a recycled row from showing the previous cell's text before its
        // next bind.
        title.setText(null);
        text1.setText(null);
        text2.setText(null);
    }
}
