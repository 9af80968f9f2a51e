/*
 * Narrows the generic operation callback to storage-info fetch results.
 */
package ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchPvrStorageInfoOperationCallback extends OperationCallback<FetchPvrStorageInfoOperationResult> {

}
