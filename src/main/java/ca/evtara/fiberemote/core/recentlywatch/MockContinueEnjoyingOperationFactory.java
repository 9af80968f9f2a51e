/*
 * Returns an operation that has already dispatched success with an empty asset list, whatever the
 * arguments are.
 */
package ca.evtara.fiberemote.core.recentlywatch;

import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.Collections;
import java.util.List;

public class MockContinueEnjoyingOperationFactory implements ContinueEnjoyingOperationFactory {

    @Override
    public SCRATCHOperation<List<VodAsset>> createFetchContinueEnjoyingAssetsOperation(String tvAccount, String tvService, String platform, String vodProviderMap) {
        SCRATCHShallowOperation<List<VodAsset>> operation = new SCRATCHShallowOperation<List<VodAsset>>();
        // Success is dispatched before the operation is returned, so no network or queue work
        // takes place.
        operation.dispatchSuccess(Collections.<VodAsset>emptyList());
        return operation;
    }

}
