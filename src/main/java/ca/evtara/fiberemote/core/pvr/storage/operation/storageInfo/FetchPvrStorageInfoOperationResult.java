/*
 * Carries the outcome of a storage-info fetch, adding the fetched info to the base result's state.
 */
package ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfo;

public class FetchPvrStorageInfoOperationResult extends AbstractOperationResult implements OperationResult {

    private PvrStorageInfo pvrStorageInfo;

    /**
     * Builds a finished result, marks it executed and attaches the info; the plain constructor
     * leaves the info null and executed unset.
     */
    public static FetchPvrStorageInfoOperationResult createWithPvrStorageInfo(PvrStorageInfo pvrStorageInfo) {
        FetchPvrStorageInfoOperationResult result = new FetchPvrStorageInfoOperationResult();
        result.setExecuted(true);
        result.pvrStorageInfo = pvrStorageInfo;
        return result;
    }

    public PvrStorageInfo getPvrStorageInfo() {
        return pvrStorageInfo;
    }

}
