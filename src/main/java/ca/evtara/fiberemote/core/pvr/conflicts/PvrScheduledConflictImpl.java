/*
 * Holds one newly scheduled recording, the older scheduled recordings it clashes with, a conflict
 * ID and two solution IDs. The user's choice arrives later through setSolution, and getSolutionId
 * translates it into one of the two stored IDs. Title lists and the combined conflict list are
 * built fresh on each call from the stored recordings.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;

import java.util.ArrayList;
import java.util.List;

public class PvrScheduledConflictImpl implements PvrScheduledConflict {
    /**
     * This is the only mutable field. It stays null until setSolution is called, which makes
     * getSolutionId return null.
     */
    private Solution solution;
    private final BaseSinglePvrItem newScheduledRecording;
    private final List<BaseSinglePvrItem> oldScheduledRecordings;
    private final String conflictId;
    private final String removeSolutionId;
    private final String keepSolutionId;
    
    public PvrScheduledConflictImpl(BaseSinglePvrItem newScheduledRecording, List<BaseSinglePvrItem> oldScheduledRecordings, String conflictId, String removeSolutionId, String keepSolutionId) {
        this.newScheduledRecording = newScheduledRecording;
        this.oldScheduledRecordings = oldScheduledRecordings;
        this.conflictId = conflictId;
        this.removeSolutionId = removeSolutionId;
        this.keepSolutionId = keepSolutionId;
    }
    
    @Override
    public String getNewTitle() {
        return newScheduledRecording.getTitle();
    }

    @Override
    public List<String> getOldTitles() {
        // A new list is built on every call, in the order of the old recordings; an empty old list
        // gives an empty result.
        List<String> oldTitles = new ArrayList<String>();
        for (BaseSinglePvrItem basePvrItem : oldScheduledRecordings) {
            oldTitles.add(basePvrItem.getTitle());
        }
        return oldTitles;
    }

    @Override
    public void setSolution(Solution solution) {
        this.solution = solution;
    }

    @Override
    public Solution getSolution() {
        return solution;
    }

    @Override
    public String getNewRecordingId() {
        return newScheduledRecording.getRecordingId();
    }

    @Override
    public String getSolutionId() {
        // KEEP_NEW maps to removeSolutionId and KEEP_OLD to keepSolutionId. For example, after
        // setSolution(KEEP_OLD) the keep ID is returned, and with no solution set the result is
        // null.
        return solution != null ? (solution.equals(Solution.KEEP_NEW)? removeSolutionId : keepSolutionId) : null;
    }

    /**
     * Get all recording that are in conflict
     * NOTE : THIS CAN CREATE MEMORY INEFFICIENCY, RE-USE THE LIST IF POSSIBLE
     * @return All recording
     */
    public List<BaseSinglePvrItem> getRecordingsInConflict() {
        // The old recordings are copied first and the new one is appended last, so the new
        // recording is always the final element and the stored list is left untouched.
        List<BaseSinglePvrItem> conflictedList = new ArrayList<BaseSinglePvrItem>(oldScheduledRecordings);
        conflictedList.add(newScheduledRecording);
        return conflictedList;
    }

    public List<BaseSinglePvrItem> getOldScheduledRecordings() {
        // Returns the stored list itself rather than a copy, so changes made by a caller affect
        // this conflict.
        return oldScheduledRecordings;
    }

    public BaseSinglePvrItem getNewScheduledRecording() {
        return newScheduledRecording;
    }

    @Override
    public String getConflictId() {
        return conflictId;
    }
}
