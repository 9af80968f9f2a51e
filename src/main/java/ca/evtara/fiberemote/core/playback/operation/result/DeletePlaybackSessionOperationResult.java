/*
 * Signals a completed delete-session operation; the only factory returns a result already marked
 * executed, with no data beyond the base class.
 */
package ca.evtara.fiberemote.core.playback.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

public class DeletePlaybackSessionOperationResult extends AbstractOperationResult
{
    
    public static DeletePlaybackSessionOperationResult createSuccess()
    {
        DeletePlaybackSessionOperationResult result = new DeletePlaybackSessionOperationResult();
        result.setExecuted(true);
        return result;
    }

    
    
}
