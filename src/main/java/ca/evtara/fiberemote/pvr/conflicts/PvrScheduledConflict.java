/*
 * Contract for one scheduled-recording conflict: the new title against the old ones, the chosen
 * Solution, and the ids needed to send it.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import java.util.List;

public interface PvrScheduledConflict extends PvrConflict
{
    enum Solution
    {
        KEEP_NEW,
        KEEP_OLD
    }

    String getNewTitle();

    List<String> getOldTitles();

    void setSolution(Solution solution);

    Solution getSolution();

    String getNewRecordingId();

    String getSolutionId();

    String getConflictId();
}
