/*
 * Notified when conflict resolution ends, either with the RecordingError that stopped it or with
 * plain success.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.pvr.scheduled.RecordingError;

public interface ScheduledConflictListener
{
    void onConflictResolutionError(RecordingError recordingError);

    void onConflictResolutionSuccessful();
}
