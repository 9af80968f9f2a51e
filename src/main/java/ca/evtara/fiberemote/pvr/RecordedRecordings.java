/*
 * Indexes recorded recordings in two maps: one by recording id, and one by schedule key (channel,
 * start date, program). This lets a recording be found either way. add and remove keep both maps
 * in step. The id map is the primary collection: allItems and the copy constructor read from it.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RecordedRecordings
{
    private Map<String, PvrRecordedRecording> recordedRecordingsByRecordingId = new HashMap<String, PvrRecordedRecording>();
    private Map<RecordedRecordingScheduleKey, PvrRecordedRecording> recordedRecordingsByScheduleKey = new HashMap<RecordedRecordingScheduleKey, PvrRecordedRecording>();

    public RecordedRecordings()
    {

    }

    public RecordedRecordings(Collection<PvrRecordedRecording> newRecordedRecordingList)
    {
        this.addAll(newRecordedRecordingList);
    }

    public RecordedRecordings(RecordedRecordings source)
    {
        // The copy gets new maps holding the same recording objects, so adding to or removing from
        // one instance leaves the other's maps untouched.
        this(source.recordedRecordingsByRecordingId.values());
    }

    private RecordedRecordingScheduleKey createKeyFromRecording(PvrRecordedRecording pvrRecordedRecording)
    {
        return new RecordedRecordingScheduleKey(pvrRecordedRecording.getChannelId(), pvrRecordedRecording.getStartDate(), pvrRecordedRecording.getProgramId());
    }

    public Collection<PvrRecordedRecording> allItems()
    {
        // This is the id map's live values view, so later add or remove calls show through a
        // collection already returned.
        return recordedRecordingsByRecordingId.values();
    }

    public PvrRecordedRecording findByRecordingId(String recordingId)
    {
        return recordedRecordingsByRecordingId.get(recordingId);
    }


    public void add(PvrRecordedRecording pvrRecordedRecording)
    {
        // When a recording with the same id already exists, the new one replaces it in the id map.
        // The old one's schedule entry must then go, or a schedule lookup would still return the
        // replaced recording.
        PvrRecordedRecording previousItem = recordedRecordingsByRecordingId.put(pvrRecordedRecording.getRecordingId(), pvrRecordedRecording);
        if (previousItem != null)
        {
            RecordedRecordingScheduleKey previousScheduleKey = createKeyFromRecording(previousItem);
            // This is an identity check because another recording with an equal schedule key may
            // since have overwritten that entry, and the newer entry must survive.
            if (recordedRecordingsByScheduleKey.get(previousScheduleKey) == previousItem)
            {
                recordedRecordingsByScheduleKey.remove(previousScheduleKey);
            }
        }

        RecordedRecordingScheduleKey recordedRecordingScheduleKey = createKeyFromRecording(pvrRecordedRecording);
        // If an equal key is already present, HashMap keeps the existing key object and replaces
        // only the value. The first-stored start date therefore stays the one probes are measured
        // against.
        recordedRecordingsByScheduleKey.put(recordedRecordingScheduleKey, pvrRecordedRecording);
    }

    public PvrRecordedRecording remove(String recordingId)
    {
        PvrRecordedRecording removedItem = recordedRecordingsByRecordingId.remove(recordingId);
        if (removedItem != null)
        {
            RecordedRecordingScheduleKey recordedRecordingScheduleKey = createKeyFromRecording(removedItem);
            // Same identity check as in add: the schedule entry is removed only if it still points
            // at the removed recording.
            if (recordedRecordingsByScheduleKey.get(recordedRecordingScheduleKey) == removedItem)
            {
                recordedRecordingsByScheduleKey.remove(recordedRecordingScheduleKey);
            }
        }
        return removedItem;
    }

    /**
     * A probe whose start date is within 60 seconds of a stored one, with equal channel and
     * program, finds it; otherwise the result is null.
     */
    public PvrRecordedRecording findBySchedule(String channelId, Date startDate, String programId)
    {
        RecordedRecordingScheduleKey scheduleKey = new RecordedRecordingScheduleKey(channelId, startDate, programId);
        PvrRecordedRecording recording = recordedRecordingsByScheduleKey.get(scheduleKey);
        return recording;
    }

    public void addAll(Collection<PvrRecordedRecording> pvrRecordedRecordings)
    {
        for (PvrRecordedRecording pvrRecordedRecording : pvrRecordedRecordings)
        {
            this.add(pvrRecordedRecording);
        }
    }
}
