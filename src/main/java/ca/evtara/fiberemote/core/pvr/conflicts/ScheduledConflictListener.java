/*
 * Receives the outcome of resolving a scheduled conflict: either success with no data, or failure
 * with a RecordingError.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.pvr.scheduled.RecordingError;

public interface ScheduledConflictListener
{
    void onConflictResolutionSuccessful();
    
    void onConflictResolutionError(RecordingError error);
}
