/*
 * Result of a cancel operation; createSuccess returns a new instance marked executed through
 * setExecuted(true) that carries no other data.
 */
package ca.evtara.fiberemote.pvr.scheduled;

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
