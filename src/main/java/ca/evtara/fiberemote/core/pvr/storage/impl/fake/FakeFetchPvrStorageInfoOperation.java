/*
 * Stands in for a real storage-info fetch by producing a fixed FakePvrStorageInfo instead of
 * asking a device. The base class receives the operation, dispatch and timer collaborators and
 * calls simpleExecute to get the result that goes to the callback.
 */
package ca.evtara.fiberemote.core.pvr.storage.impl.fake;

import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfo;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperation;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationCallback;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationResult;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

/**
 * Implements the fetch-operation interface through the base class, so callers holding a
 * FetchPvrStorageInfoOperation get the fake behaviour.
 */
public class FakeFetchPvrStorageInfoOperation extends DelayedSimpleOperation<FetchPvrStorageInfoOperationResult> implements FetchPvrStorageInfoOperation {

    public FakeFetchPvrStorageInfoOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer) {
        super(operationQueue, dispatchQueue, timer);
    }

    /**
     * Only delegates, but it satisfies the interface method that takes the storage-specific
     * callback type.
     */
    @Override
    public void setCallback(FetchPvrStorageInfoOperationCallback callback) {
        super.setCallback(callback);
    }

    @Override
    protected FetchPvrStorageInfoOperationResult simpleExecute() {
        PvrStorageInfo pvrStorageInfo = new FakePvrStorageInfo();
        // The factory marks the result as executed and attaches the fake info.
        return FetchPvrStorageInfoOperationResult.createWithPvrStorageInfo(pvrStorageInfo);
    }

    @Override
    protected FetchPvrStorageInfoOperationResult createEmptyOperationResult() {
        // The no-argument constructor is used, so the result carries no info and setExecuted is
        // never called.
        return new FetchPvrStorageInfoOperationResult();
    }

}
