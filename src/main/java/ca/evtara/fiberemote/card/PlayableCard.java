/*
 * Card contract for content that can be played: its recording state and show type, whether it can
 * be recorded, and a factory for the card used to record it.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.RecordingState;
import ca.evtara.fiberemote.asd.programdetail.ShowType;

import com.google.j2objc.annotations.ObjectiveCName;

public interface PlayableCard extends Card
{

    @ObjectiveCName ("recordingState")
    RecordingState getRecordingState();

    @ObjectiveCName ("showType")
    ShowType getShowType();

    boolean isRecordable();

    @ObjectiveCName("newBaseRecordingCard")
    BaseRecordingCard createRecordingOrRecordingConflictCard();

}
