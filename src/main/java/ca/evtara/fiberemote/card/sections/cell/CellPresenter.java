package ca.evtara.fiberemote.card.sections.cell;

import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

/**
 * The view presenter for the cells of card sections.
 */
public class CellPresenter extends ViewPresenter
{
    public void bindCellText(TextView textView, CellText cellText)
    {
        MetaViewBinder.bindCellText(textView, cellText);
    }

    /**
     * Shows the recording state as an icon before the text. NONE, or a null state, removes it.
     */
    public void bindCellRecordingStateText(TextView textView, RecordingState recordingState)
    {
        int iconId = 0;
        if (recordingState != null)
        {
            switch (recordingState)
            {
                case RECORDED:
                case RECORDING_EPISODE:
                    iconId = R.drawable.sub_section_presenter_state_marker_recording;
                    break;
                case RECORDING_CONFLICT:
                    iconId = R.drawable.sub_section_presenter_state_marker_recording_conflict;
                    break;
                case RECORDING_SERIES:
                    iconId = R.drawable.sub_section_presenter_state_marker_recording_series;
                    break;
                default:
                    break;
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }
}
