/*
 * Holds one scheduling conflict for a recording as plain mutable fields with getters and setters.
 * It stores the recording and conflict ids, two solution ids, and a list of slices that each name
 * conflicting recording ids. No checks are made, so every field may be null until it is set.
 */
package ca.evtara.fiberemote.core.pvr.entity;

import java.util.List;

public class CompanionWsV2ScheduledRecordingConflict {
    private String recordingId;
    private String conflictId;
    private String removeSolutionId;
    private String keepSolutionId;
    /**
     * The setter keeps the caller's list rather than a copy, so later changes to that list show
     * here.
     */
    private List<ConflictSlice> conflictSlices;

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(final String recordingId) {
        this.recordingId = recordingId;
    }

    public String getConflictId() {
        return conflictId;
    }

    public void setConflictId(final String conflictId) {
        this.conflictId = conflictId;
    }

    public String getRemoveSolutionId() {
        return removeSolutionId;
    }

    public void setRemoveSolutionId(final String removeSolutionId) {
        this.removeSolutionId = removeSolutionId;
    }

    public String getKeepSolutionId() {
        return keepSolutionId;
    }

    public void setKeepSolutionId(final String keepSolutionId) {
        this.keepSolutionId = keepSolutionId;
    }


    public List<ConflictSlice> getConflictSlices() {
        return conflictSlices;
    }


    public void setConflictSlices(List<ConflictSlice> conflictSlices) {
        this.conflictSlices = conflictSlices;
    }

    public static class ConflictSlice {
        /**
         * Recording ids named by this slice; null until set.
         */
        private List<String> conflictedRecordingIds;

        public List<String> getConflictedRecordingIds() {
            return conflictedRecordingIds;
        }

        public void setConflictedRecordingIds(List<String> conflictedRecordingIds) {
            this.conflictedRecordingIds = conflictedRecordingIds;
        }
    }
}
