/*
 * Builds a storage-info object from the totalBytes and freeBytes long values of a JSON node.
 */
package ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class CompanionWsV2PvrStorageInfoJsonMapper extends NScreenJsonMapperImpl<CompanionWsV2PvrStorageInfo> {

    @Override
    public CompanionWsV2PvrStorageInfo doMapObject(final SCRATCHJsonNode jsonNode) {
        // Key names must match the service's reply; totalBytes goes to the first argument.
        return new CompanionWsV2PvrStorageInfo(jsonNode.getLong("totalBytes"), jsonNode.getLong("freeBytes"));
    }


}
