/*
 * Recording card that adds where the show card came from, the radio groups of recording options
 * and the action buttons shown for the recording.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.dynamic.RadioGroup;
import ca.evtara.fiberemote.dynamic.ui.MetaButton;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.List;

public interface RecordingCard extends BaseRecordingCard
{

    enum Button
    {
        CANCEL_EPISODE,
        CANCEL_SERIES,
        STOP_RECORDING,
        DELETE_RECORDING,
        RECORD_EPISODE,
        SAVE;
    }

    @ObjectiveCName("origin")
    ShowCard.Origin getOrigin();

    @ObjectiveCName("groups")
    List<RadioGroup> getRadioGroups();

    @ObjectiveCName("recordingActionButtons")
    List<MetaButton> getRecordingActionButtons();

}
