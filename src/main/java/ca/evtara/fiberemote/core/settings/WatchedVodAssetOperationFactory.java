/*
 * Creates an operation that deletes all watched VOD asset records of a TV account and returns no
 * content.
 */
package ca.evtara.fiberemote.core.settings;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface WatchedVodAssetOperationFactory {
    SCRATCHOperation<SCRATCHNoContent> deleteAllWatchedVodAssetsOperation(final String tvAccount);
}
