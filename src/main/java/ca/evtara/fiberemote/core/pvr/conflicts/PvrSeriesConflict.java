package ca.evtara.fiberemote.core.pvr.conflicts;

import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

/**
 * Conflict tied to a whole series recording; its solution is chosen once for the series.
 */
public interface PvrSeriesConflict extends PvrConflict {
    String getSeriesTitle();
    void setSolution(Solution solution);
    Solution getSolution();
    String getConflictDataToken();
    String getRecordingSeriesId();

    /**
     * Not all serialized PvrConflict implementations have a PvrSeriesRecording. It is therefore important
     * that you are certain there will be a PvrSeriesRecording present if you try to call this method.
     *
     * @return METHOD CAN RETURN NULL
     */
    PvrSeriesRecording getSeriesRecording();

    /**
     * The two choices offered when resolving a series conflict.
     */
    static enum Solution
    {
        KEEP_ALL,
        ONLY_NO_CONFLICTS
    }
}
