/*
 * Result of deleting a playback session; it carries no data, and createSuccess only marks it
 * executed.
 */
package ca.evtara.fiberemote.playback.operation.result;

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
