/*
 * Holds scheduled recordings in a HashMap keyed by recording id, so adding a recording whose id is
 * already present replaces the earlier entry.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduledRecordings
{
	private Map<String, PvrScheduledRecording> scheduledRecordingsByRecordingId = new HashMap<String, PvrScheduledRecording>();

	public ScheduledRecordings()
	{

	}

	/**
	 * Copies only the map entries, so both instances share the same recording objects.
	 */
	public ScheduledRecordings(ScheduledRecordings scheduledRecordings)
	{
		scheduledRecordingsByRecordingId.putAll(scheduledRecordings.scheduledRecordingsByRecordingId);
	}

	public PvrScheduledRecording findByRecordingId(final String recordingId)
	{
		// A null id returns null without a lookup, even though HashMap would accept a null key.
		return recordingId == null ? null : scheduledRecordingsByRecordingId.get(recordingId);
	}
	
	public Collection<PvrScheduledRecording> allItems() {
		// Returns the map's live values view, which reflects later add and remove calls.
		return scheduledRecordingsByRecordingId.values();
	}

	public void add(final PvrScheduledRecording recording)
	{
		scheduledRecordingsByRecordingId.put(recording.getRecordingId(), recording);
	}

	public void addAll(final List<PvrScheduledRecording> scheduledRecordingList)
	{
		for (PvrScheduledRecording scheduledRecording : scheduledRecordingList)
		{
			this.add(scheduledRecording);
		}
	}

	public void remove(final PvrScheduledRecording scheduledRecording)
	{
		this.scheduledRecordingsByRecordingId.remove(scheduledRecording.getRecordingId());
	}
}
