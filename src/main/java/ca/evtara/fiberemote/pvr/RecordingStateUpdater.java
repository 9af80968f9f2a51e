/*
 * Moves scheduled recordings that are recording locally at a given instant into the recorded list,
 * as a one-shot transform. updateLists scans the scheduled items once and converts each match with
 * PvrRecordedRecordingImpl.copyFrom. It then adds the result to a copy of the recorded index and
 * removes the original from a copy of the scheduled index. Both copies are made on the first
 * match. getNewRecordings may only follow an updateLists call that returned true.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.utils.PendingArrayList;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang.Validate;

public class RecordingStateUpdater
{
    private final Date now;
    private final Recordings recordings;
    private boolean executed;
    private ScheduledRecordings newScheduledRecordings = null;
    private RecordedRecordings newRecordedRecordings = null;
    private PendingArrayList<PvrScheduledRecording> deltaScheduledRecordings;
    private PendingArrayList<PvrRecordedRecording> deltaRecordedRecordingList;
    private boolean listsUpdated;

    public RecordingStateUpdater(Date now, Recordings recordings)
    {
        Validate.notNull(now);
        Validate.notNull(recordings);
        this.now = now;
        this.recordings = recordings;
    }

    public boolean updateLists()
    {
        // A second call would reuse the copies and delta lists from the first run, so it fails
        // here with IllegalArgumentException instead.
        Validate.isTrue(!executed, "Can only execute once");
        executed = true;

        Collection<PvrScheduledRecording> scheduledRecordingList = recordings.getScheduledRecordings().allItems();
        deltaScheduledRecordings = new PendingArrayList<PvrScheduledRecording>();
        deltaRecordedRecordingList = new PendingArrayList<PvrRecordedRecording>();
        listsUpdated = false;
        for (PvrScheduledRecording scheduledRecording : scheduledRecordingList)
        {
            // Every item is judged against the one now given to the constructor, so all decisions
            // in a run share the same instant.
            if (scheduledRecording.isLocallyRecording(now))
            {
                deltaScheduledRecordings.add(scheduledRecording);

                PvrRecordedRecordingImpl convertedPvrRecordedRecording = PvrRecordedRecordingImpl.copyFrom(scheduledRecording, now);
                deltaRecordedRecordingList.add(convertedPvrRecordedRecording);

                // Both steps run for every match. So whenever listsUpdated is true, both copies
                // exist, and neither replacement handed to the builder is null.
                addToRecordedRecordings(convertedPvrRecordedRecording);
                removeFromScheduledRecordings(scheduledRecording);


                listsUpdated = true;
            }
        }
        return listsUpdated;
    }

    private void addToRecordedRecordings(PvrRecordedRecordingImpl pvrRecordedRecording)
    {
        if (newRecordedRecordings == null)
        {
            // The copy is made once, on first use; later matches add to that same copy, never to
            // the recorded index in recordings.
            newRecordedRecordings = new RecordedRecordings(recordings.getRecordedRecordings());
        }

        newRecordedRecordings.add(pvrRecordedRecording);
    }

    private void removeFromScheduledRecordings(PvrScheduledRecording scheduledRecording)
    {
        if (newScheduledRecordings == null)
        {
            newScheduledRecordings = new ScheduledRecordings(recordings.getScheduledRecordings());
        }

        newScheduledRecordings.remove(scheduledRecording);
    }

    public Recordings getNewRecordings()
    {
        validateUpdateListsAppliedChanges();
        // Starts from the original recordings and swaps in only the updated scheduled and recorded
        // indexes.
        Recordings.Builder builder = Recordings.Builder.copyFrom(recordings);
        builder.replaceScheduledRecordings(newScheduledRecordings);
        builder.replaceRecordedRecordings(newRecordedRecordings);
        return builder.build();
    }

    private void validateUpdateListsAppliedChanges()
    {
        // Guards against the state before updateLists, or after a run with no matches, when the
        // copies would still be null.
        if (!listsUpdated)
        {
            throw new IllegalStateException("You can only call this method when updateLists methods returned true.");
        }
    }
}
