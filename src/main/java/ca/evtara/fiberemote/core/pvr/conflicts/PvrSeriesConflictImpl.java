/*
 * Pairs a series recording with a conflict data token and a Solution choice that stays null until
 * setSolution is called. The title and recording series ID are read from the series recording on
 * each call.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

public class PvrSeriesConflictImpl implements PvrSeriesConflict {
    private Solution solution;
    private final PvrSeriesRecording pvrSeriesRecording;
    private final String conflictDataToken;

    public PvrSeriesConflictImpl(PvrSeriesRecording pvrSeriesRecording, String conflictDataToken) {
        this.pvrSeriesRecording = pvrSeriesRecording;
        this.conflictDataToken = conflictDataToken;
    }
    
    @Override
    public String getSeriesTitle() {
        return pvrSeriesRecording.getTitle();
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
    public String getConflictDataToken() {
        return conflictDataToken;
    }

    @Override
    public String getRecordingSeriesId() {
        return pvrSeriesRecording.getRecordingSeriesId();
    }

    @Override
    public PvrSeriesRecording getSeriesRecording()
    {
        // Returns whatever series recording was passed to the constructor, which does not check it
        // for null.
        return pvrSeriesRecording;
    }
}
