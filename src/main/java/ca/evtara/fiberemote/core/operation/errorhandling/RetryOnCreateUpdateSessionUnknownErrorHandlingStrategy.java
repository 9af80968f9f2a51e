/*
 * Decides whether a failed create-or-update playback session operation is retried after a delay;
 * the retry count and the timer are left to the base strategy.
 */
package ca.evtara.fiberemote.core.operation.errorhandling;

import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.List;

public class RetryOnCreateUpdateSessionUnknownErrorHandlingStrategy extends SCRATCHRetryAfterDelayErrorHandlingStrategy
{

    public RetryOnCreateUpdateSessionUnknownErrorHandlingStrategy(int maxRetryCount, SCRATCHTimer.Factory timerFactory)
	{
        super(maxRetryCount, timerFactory);
    }

	/**
	 * Retries as soon as any error is not a core Error or maps to the UNKNOWN session error. It
	 * returns false when every error maps to another session error code, and also for an empty
	 * list.
	 */
	@Override
    protected boolean shouldRetryForErrors(List<SCRATCHOperationError> errors)
	{
        boolean shouldRetry = true;
        for (SCRATCHOperationError error : errors)
        {
            if (!(error instanceof ca.evtara.fiberemote.core.Error) || CreateUpdatePlaybackSessionError.valueOf((ca.evtara.fiberemote.core.Error) error) == CreateUpdatePlaybackSessionError.UNKNOWN)
            {
                return shouldRetry;
            }
        }
        shouldRetry = false;
        return shouldRetry;
    }


}
