/*
 * Declares an operation that stores a playback position for a VOD asset, a result that only
 * reports whether it ran, and a serializable factory taking the account, the asset and the
 * position in seconds.
 */
package ca.evtara.fiberemote.core.vod.operation;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.Operation;

import java.io.Serializable;

public interface SetVodBookmarkOperation extends Operation<SetVodBookmarkOperation.Result> {

    class Result extends AbstractOperationResult {

        /**
         * Only marks the result as executed; no value is carried.
         */
        public static Result createWithSuccess() {
            Result result = new Result();
            result.setExecuted(true);
            return result;
        }

    }

    interface Factory extends Serializable {
        SetVodBookmarkOperation createNew(String tvAccountId, String vodAssetId, int seconds);
    }

}
