/*
 * Data-free result for a bookmark update; createWithSuccess only marks it executed and sets
 * nothing else.
 */
package ca.evtara.fiberemote.playback.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;

public class UpdatePlaybackSessionBookmarkOperationResult extends AbstractOperationResult
{
    public static UpdatePlaybackSessionBookmarkOperationResult createWithSuccess()
    {
        UpdatePlaybackSessionBookmarkOperationResult result = new UpdatePlaybackSessionBookmarkOperationResult();
        result.setExecuted(true);
        return result;
    }
}
