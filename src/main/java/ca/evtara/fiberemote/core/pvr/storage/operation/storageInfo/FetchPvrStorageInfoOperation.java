/*
 * Defines an operation that yields a storage-info result and takes a storage-specific completion
 * callback.
 */
package ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchPvrStorageInfoOperation extends Operation<FetchPvrStorageInfoOperationResult> {

    public void setCallback(FetchPvrStorageInfoOperationCallback callback);

    /**
     * Lets callers obtain a new fetch operation for each request.
     */
    public interface Factory {

        public FetchPvrStorageInfoOperation createNew();

    }

}
