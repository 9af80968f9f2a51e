/*
 * Result of cancelling a scheduled recording; createSuccess marks a new instance as executed with
 * setExecuted(true) before returning it.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

public class CancelScheduledRecordingOperationResult extends AbstractOperationResult
{
    public static CancelScheduledRecordingOperationResult createSuccess()
    {
        CancelScheduledRecordingOperationResult operationResult = new CancelScheduledRecordingOperationResult();
        operationResult.setExecuted(true);
        return operationResult;
    }

}
