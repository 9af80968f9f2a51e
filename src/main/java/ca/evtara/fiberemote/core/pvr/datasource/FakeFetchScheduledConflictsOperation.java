/*
 * Conflict-fetch operation that never contacts a service. Each execution returns a result that
 * carries a single error with code 1000 and no conflict. Its nested factory checks its mandatory
 * parameters and then builds the operation from its inherited operation and dispatch queues.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeFetchScheduledConflictsOperation extends SimpleOperation<FetchScheduledConflictsResult> implements FetchScheduledConflictsOperation
{
    public FakeFetchScheduledConflictsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected FetchScheduledConflictsResult simpleExecute()
    {
        // The result starts with no conflict, so getConflict on it returns null; only the error is
        // added.
        FetchScheduledConflictsResult fetchScheduledConflictsResult = new FetchScheduledConflictsResult();
        // The third Error argument is passed as an empty string.
        fetchScheduledConflictsResult.initializeWithSingleError(new ca.evtara.fiberemote.core.Error(1000, "Fake implementation: cannot find conflict", ""));
        return fetchScheduledConflictsResult;
    }

    @Override
    protected FetchScheduledConflictsResult createEmptyOperationResult()
    {
        // Returns a result with neither a conflict nor an error.
        return new FetchScheduledConflictsResult();
    }

    public static class Factory extends SimpleOperationFactory implements FetchScheduledConflictsOperation.Factory
    {
        @Override
        public FetchScheduledConflictsOperation createNew(PvrScheduledRecording scheduledRecording,
                                                          PvrScheduledRecordingListService scheduledRecordingList)
        {
            // Called before the inherited operationQueue and dispatchQueue are handed to the new
            // operation.
            validateMandatoryParameters();

            return new FakeFetchScheduledConflictsOperation(operationQueue, dispatchQueue);
        }
    }
}
