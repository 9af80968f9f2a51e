/*
 * Holds one scheduled-recording conflict: a newly requested recording, the existing recordings it
 * clashes with, and ids for the conflict and its two resolutions. The caller picks a Solution with
 * setSolution, then reads getSolutionId for the resolution id to send. Titles and the combined
 * list are derived from the stored items on each call.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;

import java.util.ArrayList;
import java.util.List;

public class PvrScheduledConflictImpl implements PvrScheduledConflict
{
    /**
     * Null until setSolution is called; the only mutable field.
     */
    private Solution solution;
    private final BaseSinglePvrItem newScheduledRecording;
    private final List<BaseSinglePvrItem> oldScheduledRecordings;
    private final String conflictId;
    private final String removeSolutionId;
    private final String keepSolutionId;

    public PvrScheduledConflictImpl(BaseSinglePvrItem newScheduledRecording, List<BaseSinglePvrItem> oldScheduledRecordings, String conflictId, String removeSolutionId, String keepSolutionId)
    {
        this.newScheduledRecording = newScheduledRecording;
        this.oldScheduledRecordings = oldScheduledRecordings;
        this.conflictId = conflictId;
        this.removeSolutionId = removeSolutionId;
        this.keepSolutionId = keepSolutionId;
    }

    @Override
    public String getNewTitle()
    {
        return newScheduledRecording.getTitle();
    }

    @Override
    public List<String> getOldTitles()
    {
        List<String> oldTitles = new ArrayList<String>();
        for (BaseSinglePvrItem basePvrItem : oldScheduledRecordings)
        {
            oldTitles.add(basePvrItem.getTitle());
        }
        return oldTitles;
    }

    @Override
    public void setSolution(Solution solution)
    {
        this.solution = solution;
    }

    @Override
    public Solution getSolution()
    {
        return solution;
    }

    @Override
    public String getNewRecordingId()
    {
        return newScheduledRecording.getRecordingId();
    }

    @Override
    public String getSolutionId()
    {
        // KEEP_NEW maps to removeSolutionId and KEEP_OLD to keepSolutionId; after
        // setSolution(KEEP_OLD) this returns keepSolutionId, and before any call it returns null.
        return solution != null ? (solution.equals(Solution.KEEP_NEW) ? removeSolutionId : keepSolutionId) : null;
    }

    public List<BaseSinglePvrItem> getRecordingsInConflict()
    {
        // Copies the old recordings, then appends the new one last: with two old items the result
        // holds three, the new recording at index 2.
        List<BaseSinglePvrItem> conflictedList = new ArrayList<BaseSinglePvrItem>(oldScheduledRecordings);
        conflictedList.add(newScheduledRecording);
        return conflictedList;
    }

    public List<BaseSinglePvrItem> getOldScheduledRecordings()
    {
        // Returns the stored list itself, not a copy.
        return oldScheduledRecordings;
    }

    public BaseSinglePvrItem getNewScheduledRecording()
    {
        return newScheduledRecording;
    }

    @Override
    public String getConflictId()
    {
        return conflictId;
    }
}
