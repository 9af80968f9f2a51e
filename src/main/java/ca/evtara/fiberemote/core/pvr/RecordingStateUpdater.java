/*
 * Moves recordings from the scheduled list to the recorded list once their time has come.
 * updateLists may run once. It converts each scheduled recording that is recording at now, or
 * already in the past, into a recorded copy, and tracks the changed lists in caches that are
 * created only when needed. It also reports a change when any recorded item's in-progress status
 * differs between the last update time and now. getNewRecordings may be called only after
 * updateLists returned true, and builds a new Recordings with the changed lists swapped in.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.utils.PendingArrayList;

import com.dralanor.scratch.core.Validate;

import java.util.Collection;
import java.util.Date;

public class RecordingStateUpdater
{
    private final Date now;
    private final Date lastUpdateTime;
    private final Recordings recordings;
    private PendingArrayList<PvrScheduledRecording> deltaScheduledRecordings;
    private PendingArrayList<PvrRecordedRecording> deltaRecordedRecordingList;
    private boolean executed;
    private boolean listsUpdated;
    private RecordingsCache<PvrScheduledRecording> newScheduledRecordings;
    private RecordingsCache<PvrRecordedRecording> newRecordedRecordings;

    /**
     * With now also used as the last update time, the second pass of updateLists asks
     * isLocallyRecording about the same instant twice.
     */
    public RecordingStateUpdater(Date now, Recordings recordings)
    {
        this(now, recordings, now);
    }

    public RecordingStateUpdater(Date now, Recordings recordings, Date lastUpdateTime)
    {
        Validate.notNull(now);
        Validate.notNull(lastUpdateTime);
        Validate.notNull(recordings);

        this.now = now;
        this.lastUpdateTime = lastUpdateTime;
        this.recordings = recordings;

    }

    /**
     * Returns whether anything changed. Example: with scheduled items A (ended yesterday) and B
     * (airing next week), A is copied into the recorded cache and removed from the scheduled cache
     * by its recording id, B stays where it is, and the method returns true.
     */
    public boolean updateLists()
    {
        Validate.isTrue(!executed, "Can only execute once");
        executed = true;
        Collection<PvrScheduledRecording> scheduledRecordingList = this.recordings.getScheduledRecordings().allItems();
        this.deltaScheduledRecordings = new PendingArrayList<>();
        this.deltaRecordedRecordingList = new PendingArrayList<>();
        this.listsUpdated = false;

        for (PvrScheduledRecording scheduledRecording : scheduledRecordingList)
        {
            if (scheduledRecording.isLocallyRecording(now) || scheduledRecording.isInThePast(now))
            {
                this.deltaScheduledRecordings.add(scheduledRecording);
                PvrRecordedRecordingImpl convertedPvrRecordedRecording = PvrRecordedRecordingImpl
                        .copyFrom(scheduledRecording, now);
                this.deltaRecordedRecordingList.add(convertedPvrRecordedRecording);
                addToRecordedRecordings(convertedPvrRecordedRecording);
                removeFromScheduledRecordings(scheduledRecording);
                listsUpdated = true;
            }
        }
        // Iterates the recorded list of the original Recordings, not the new cache, so recordings
        // just converted above are not inspected; the loop stops at the first status flip.
        Collection<PvrRecordedRecording> recordedRecordingList = this.recordings.getRecordedRecordings().allItems();
        for (PvrRecordedRecording recordedRecording : recordedRecordingList)
        {
            if (recordedRecording.isLocallyRecording(lastUpdateTime) != recordedRecording.isLocallyRecording(now))
            {
                listsUpdated = true;
                break;
            }
        }
        return listsUpdated;
    }

    /**
     * The recorded cache is created from the current recorded list only at the first conversion,
     * so a run without conversions leaves it null.
     */
    private void addToRecordedRecordings(PvrRecordedRecordingImpl pvrRecordedRecording)
    {
        if (this.newRecordedRecordings == null)
        {
            this.newRecordedRecordings = new RecordingsCache<>(this.recordings.getRecordedRecordings());
        }
        this.newRecordedRecordings.add(pvrRecordedRecording);
    }

    private void removeFromScheduledRecordings(PvrScheduledRecording scheduledRecording)
    {
        if (this.newScheduledRecordings == null)
        {
            this.newScheduledRecordings = new RecordingsCache<>(this.recordings.getScheduledRecordings());
        }
        this.newScheduledRecordings.remove(scheduledRecording.getRecordingId());
    }

    /**
     * Lists that were never touched stay null and keep the copied original. If the change came
     * only from a status flip, both caches are null and the result holds the original lists.
     */
    public Recordings getNewRecordings()
    {
        validateUpdateListsAppliedChanges();
        Recordings.Builder builder = Recordings.Builder.copyFrom(this.recordings);
        if (this.newScheduledRecordings != null)
        {
            builder.replaceScheduledRecordings(this.newScheduledRecordings);
        }
        if (this.newRecordedRecordings != null)
        {
            builder.replaceRecordedRecordings(this.newRecordedRecordings);
        }
        return builder.build();
    }

    /**
     * Throws IllegalStateException both before updateLists has run and after it returned false,
     * because listsUpdated is false in each case.
     */
    private void validateUpdateListsAppliedChanges()
    {
        if (!listsUpdated)
        {
            throw new IllegalStateException("You can only call this method when updateLists methods returned " +
                    "true.");
        }
    }
}
