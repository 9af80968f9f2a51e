/*
 * Contract for operations that change the favorites list. Their Result carries no value and only
 * marks success. Implementations return Result.create() once the HTTP response has been converted.
 * Result extends the raw SimpleOperationResult, so no payload type is attached.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

public interface BaseUpdateVodFavoriteOperation extends Operation<BaseUpdateVodFavoriteOperation.Result>
{
    void setCallback(Callback callback);

    interface Callback extends OperationCallback<Result>
    {
    }

    class Result extends SimpleOperationResult implements OperationResult
    {
        public static Result create()
        {
            Result result = new Result();
            result.initializeAsSuccess();
            return result;
        }
    }

}
