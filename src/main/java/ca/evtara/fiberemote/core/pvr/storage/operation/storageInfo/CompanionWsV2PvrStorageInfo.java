/*
 * Stores a PVR's total and free byte counts, set once through the constructor into fields of the
 * base storage-info class.
 */
package ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo;

import ca.evtara.fiberemote.core.pvr.storage.BasePvrStorageInfo;

public class CompanionWsV2PvrStorageInfo extends BasePvrStorageInfo {

    public CompanionWsV2PvrStorageInfo(final long totalByte, final long freeBytes) {
        this.totalBytes = totalByte;
        this.freeBytes = freeBytes;
    }
}
