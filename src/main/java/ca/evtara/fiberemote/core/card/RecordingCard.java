package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

import java.util.List;

/**
 * Recording card whose options the view shows as radio groups and action buttons.
 */
public interface RecordingCard extends BaseRecordingCard {

    /**
     * Kinds of action a recording card can offer.
     */
    public enum Button {
        CANCEL_EPISODE,
        CANCEL_SERIES,
        STOP_RECORDING,
        DELETE_RECORDING,
        RECORD_EPISODE,
        SAVE,
        MANAGE_SERIES_RECORDING
    }

    /**
     * A way for the view layer to know where the recording was initiated.
     *
     * @return The origin where the recording was initiated
     */
    public ShowCard.Origin getOrigin();

    /**
     * Radio groups that the view layer should display when this recording card is displayed
     */
    public List<RadioGroup> getRadioGroups();

    /**
     * Action buttons that the view layer should display when this recording card is displayed
     */
    public List<MetaButton> getRecordingActionButtons();

}
