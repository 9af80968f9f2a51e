/*
 * Contract for an asynchronous operation that yields a FetchScheduledConflictsResult. Its factory
 * creates one from a scheduled recording and a service that looks up recordings by id.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

public interface FetchScheduledConflictsOperation extends Operation<FetchScheduledConflictsResult>
{
    public interface Factory
    {
        FetchScheduledConflictsOperation createNew(PvrScheduledRecording scheduledRecording, PvrScheduledRecordingListService scheduledRecordingList);
    }
}
