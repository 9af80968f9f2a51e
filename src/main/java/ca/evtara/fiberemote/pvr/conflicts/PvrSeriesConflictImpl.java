/*
 * Pairs a series recording with a conflict data token and the Solution picked for it. Title and
 * series id are read from the series recording on each call, and the solution stays null until
 * setSolution is called.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;

public class PvrSeriesConflictImpl implements PvrSeriesConflict
{
    /**
     * Null until set; afterwards KEEP_ALL or ONLY_NO_CONFLICTS.
     */
    private Solution solution;
    private final PvrSeriesRecording pvrSeriesRecording;
    private final String conflictDataToken;

    public PvrSeriesConflictImpl(PvrSeriesRecording pvrSeriesRecording, String conflictDataToken)
    {
        this.pvrSeriesRecording = pvrSeriesRecording;
        this.conflictDataToken = conflictDataToken;
    }

    @Override
    public String getSeriesTitle()
    {
        return pvrSeriesRecording.getTitle();
    }

    @Override
    public void setSolution(Solution solution)
    {
        this.solution = solution;
    }

    @Override
    public PvrSeriesConflict.Solution getSolution()
    {
        return solution;
    }

    @Override
    public String getConflictDataToken()
    {
        return conflictDataToken;
    }

    @Override
    public String getRecordingSeriesId()
    {
        return pvrSeriesRecording.getRecordingSeriesId();
    }

    @Override
    public PvrSeriesRecording getSeriesRecording()
    {
        return pvrSeriesRecording;
    }
}
