/*
 * Holds the recording status of one guide schedule item as a set of states, together with the
 * matching single recording and series recording, either of which may be null. Instances are
 * compared and hashed on all three fields, so two states built from equal parts count as the same
 * value.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EpgScheduleItemRecordingState implements Serializable
{
    /**
     * Shared default meaning nothing is recorded: the state set holds only RecordingState.NONE,
     * and both the item and the series recording are null.
     */
    public static final EpgScheduleItemRecordingState NO_RECORDING_INFO = new EpgScheduleItemRecordingState(new HashSet<>(Arrays.asList(RecordingState.NONE)), null, null);

    private Set<RecordingState> states;
    private BaseSinglePvrItem pvrItem;
    private PvrSeriesRecording seriesRecording;

    /**
     * Keeps the given references as they are; any argument may be null, and equals, hashCode and
     * toString all handle that.
     */
    public EpgScheduleItemRecordingState(Set<RecordingState> states, BaseSinglePvrItem pvrItem, PvrSeriesRecording seriesRecording)
    {
        this.states = states;
        this.pvrItem = pvrItem;
        this.seriesRecording = seriesRecording;
    }

    public Set<RecordingState> getStates()
    {
        return this.states;
    }

    public BaseSinglePvrItem getPvrItem()
    {
        return this.pvrItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EpgScheduleItemRecordingState that = (EpgScheduleItemRecordingState) o;

        // Each field is compared null-safely: two nulls match, a null against a non-null does not,
        // and otherwise the field's own equals decides.
        if (states != null ? !states.equals(that.states) : that.states != null)
            return false;
        if (pvrItem != null ? !pvrItem.equals(that.pvrItem) : that.pvrItem != null)
            return false;
        return seriesRecording != null ? seriesRecording.equals(that.seriesRecording) : that.seriesRecording == null;
    }

    @Override
    public int hashCode() {
        int result = states != null ? states.hashCode() : 0;
        result = 31 * result + (pvrItem != null ? pvrItem.hashCode() : 0);
        result = 31 * result + (seriesRecording != null ? seriesRecording.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EpgScheduleItemRecordingState{" +
                "states=" + states +
                ", pvrItem=" + pvrItem +
                ", seriesRecording=" + seriesRecording +
                '}';
    }
}
