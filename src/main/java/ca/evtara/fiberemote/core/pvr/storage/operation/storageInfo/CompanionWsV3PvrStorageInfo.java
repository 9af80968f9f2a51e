/*
 * Holds a device's total and free storage in bytes, storing both values as given without checks.
 */
package ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo;

import ca.evtara.fiberemote.core.pvr.storage.BasePvrStorageInfo;

public class CompanionWsV3PvrStorageInfo extends BasePvrStorageInfo {

    /**
     * Assigns the fields declared in BasePvrStorageInfo.
     */
    public CompanionWsV3PvrStorageInfo(long totalBytes, long freeBytes) {
        this.totalBytes = totalBytes;
        this.freeBytes = freeBytes;
    }

}
