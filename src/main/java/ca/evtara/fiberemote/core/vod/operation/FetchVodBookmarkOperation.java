/*
 * Declares an operation that yields one VOD bookmark for an asset, a result type whose value is
 * that bookmark, and a serializable factory that builds a new operation for each asset identifier.
 */
package ca.evtara.fiberemote.core.vod.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

import java.io.Serializable;

/**
 * tvAccounts/{tvAccount}/vodAssetBookmarks
 * [
 *   {
 *     "assetId": "http://bit.ly/assetId/496550",
 *     "position": 594
 *   },
 *   {
 *     "assetId": "http://bit.ly/assetId/503452",
 *     "position": 75
 *   }
 * ]
 *
 */
public interface FetchVodBookmarkOperation extends Operation<FetchVodBookmarkOperation.Result> {

    class Result extends SimpleOperationResult<VodBookmark> implements OperationResult {

        /**
         * The bookmark becomes the result value; the implementations in this package always pass a
         * non-null bookmark here.
         */
        public static Result createSuccess(VodBookmark vodBookmark) {
            Result result = new Result();
            result.initializeWithResultValue(vodBookmark);
            return result;
        }
    }

    interface Factory extends Serializable {

        FetchVodBookmarkOperation createNew(String vodAssetId);
    }
}
