/*
 * Creates operations that fetch a TV account's continue-enjoying video assets.
 */
package ca.evtara.fiberemote.core.recentlywatch;

import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface ContinueEnjoyingOperationFactory {
    SCRATCHOperation<List<VodAsset>> createFetchContinueEnjoyingAssetsOperation(String tvAccount, String tvService, String platform, String vodProviderMap);
}
