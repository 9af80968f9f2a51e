/*
 * Contract for a conflict raised by a series recording, where the choice is to keep all or only
 * the non-conflicting ones, identified by a data token and series id.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;

public interface PvrSeriesConflict extends PvrConflict
{
    enum Solution
    {
        KEEP_ALL,
        ONLY_NO_CONFLICTS
    }

    String getSeriesTitle();

    void setSolution(Solution solution);

    Solution getSolution();

    String getConflictDataToken();

    String getRecordingSeriesId();

    PvrSeriesRecording getSeriesRecording();
}
