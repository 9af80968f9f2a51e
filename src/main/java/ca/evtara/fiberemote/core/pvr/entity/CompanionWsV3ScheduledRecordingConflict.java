/*
 * Mutable bean describing a conflict reported for one recording: that recording's id, the conflict
 * id, two solution ids, and slices that each list the ids of colliding recordings. Every field
 * stays null until its setter is called, and no value is validated.
 */
package ca.evtara.fiberemote.core.pvr.entity;

import java.util.List;

public class CompanionWsV3ScheduledRecordingConflict
{
    private String recordingId;
    private String conflictId;
    /**
     * Identifier of the solution that removes the recording, as its counterpart keepSolutionId
     * names the one that keeps it.
     */
    private String removeSolutionId;
    private String keepSolutionId;
    private List<ConflictSlice> conflictSlices;

    public String getRecordingId()
    {
        return recordingId;
    }

    public void setRecordingId(String recordingId)
    {
        this.recordingId = recordingId;
    }

    public String getConflictId()
    {
        return conflictId;
    }

    public void setConflictId(String conflictId)
    {
        this.conflictId = conflictId;
    }

    public String getRemoveSolutionId()
    {
        return removeSolutionId;
    }

    public void setRemoveSolutionId(String removeSolutionId)
    {
        this.removeSolutionId = removeSolutionId;
    }

    public String getKeepSolutionId()
    {
        return keepSolutionId;
    }

    public void setKeepSolutionId(String keepSolutionId)
    {
        this.keepSolutionId = keepSolutionId;
    }

    public List<ConflictSlice> getConflictSlices()
    {
        return conflictSlices;
    }

    public void setConflictSlices(List<ConflictSlice> conflictSlices)
    {
        this.conflictSlices = conflictSlices;
    }

    /**
     * One slice of the conflict. Its list is stored and returned by reference, so changes made
     * through the getter's list are seen by the slice.
     */
    public static class ConflictSlice
    {
        private List<String> conflictedRecordingIds;

        public List<String> getConflictedRecordingIds()
        {
            return conflictedRecordingIds;
        }

        public void setConflictedRecordingIds(List<String> conflictedRecordingIds)
        {
            this.conflictedRecordingIds = conflictedRecordingIds;
        }
    }
}
