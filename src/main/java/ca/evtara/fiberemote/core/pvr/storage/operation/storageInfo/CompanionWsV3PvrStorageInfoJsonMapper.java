/*
 * Maps a JSON object to storage info by reading its long-valued "totalBytes" and "freeBytes"
 * members.
 */
package ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class CompanionWsV3PvrStorageInfoJsonMapper extends NScreenJsonMapperImpl<CompanionWsV3PvrStorageInfo> {

    @Override
    public CompanionWsV3PvrStorageInfo doMapObject(SCRATCHJsonNode jsonNode) {
        // Both keys are read with getLong and passed straight to the constructor in total, free
        // order.
        return new CompanionWsV3PvrStorageInfo(jsonNode.getLong("totalBytes"), jsonNode.getLong("freeBytes"));
    }
}
