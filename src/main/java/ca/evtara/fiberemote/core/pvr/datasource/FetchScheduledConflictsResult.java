/*
 * Operation result that holds at most one scheduled conflict. createSuccess stores the given
 * conflict, while the no-argument constructor leaves it null, as used for empty or error-only
 * results. The conflict is set only through a constructor and is never changed afterwards.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;

public class FetchScheduledConflictsResult extends AbstractOperationResult
{
    private PvrScheduledConflict conflict;

    public FetchScheduledConflictsResult()
    {

    }

    public FetchScheduledConflictsResult(PvrScheduledConflict conflict)
    {
        this.conflict = conflict;
    }

    public static FetchScheduledConflictsResult createSuccess(PvrScheduledConflict conflict)
    {
        return new FetchScheduledConflictsResult(conflict);
    }

    public PvrScheduledConflict getConflict()
    {
        return conflict;
    }
}
