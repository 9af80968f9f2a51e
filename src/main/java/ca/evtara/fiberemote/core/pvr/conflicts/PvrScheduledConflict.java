/*
 * Describes a clash between one new scheduled recording and older ones. It carries the user's
 * Solution and a solution ID matching that choice.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import java.util.List;

public interface PvrScheduledConflict extends PvrConflict{
    String getNewTitle();
    String getNewRecordingId();
    List<String> getOldTitles();
    String getSolutionId();
    void setSolution(Solution solution);
    Solution  getSolution();
    String getConflictId();

    static enum Solution {
        KEEP_NEW,
        KEEP_OLD
    }

}
