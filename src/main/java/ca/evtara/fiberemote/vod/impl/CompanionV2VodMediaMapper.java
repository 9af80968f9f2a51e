/*
 * Turns media JSON nodes into VodMediaImpl objects holding an id, a platform and a type. Platform
 * and type strings that KeyTypeMapper cannot match fall back to UNKNOWN.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.vod.VodMedia;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class CompanionV2VodMediaMapper
{
    public List<VodMedia> mapObjects(List<SCRATCHJsonNode> nodeList)
    {
        // Never returns null. A null node list gives an empty list, otherwise there is one media
        // per node in order.
        List<VodMedia> vodMedias = new ArrayList<VodMedia>();
        if (nodeList != null)
        {
            for (SCRATCHJsonNode jsonNode : nodeList)
            {
                vodMedias.add(mapObject(jsonNode));
            }
        }
        return vodMedias;
    }

    private VodMedia mapObject(SCRATCHJsonNode node)
    {
        VodMediaImpl vodMedia = new VodMediaImpl();
        vodMedia.mediaId = node.getString("mediaId");
        vodMedia.platform = KeyTypeMapper.fromKey(node.getString("platform"), VodMedia.Platform.values(), VodMedia.Platform.UNKNOWN);
        vodMedia.type = KeyTypeMapper.fromKey(node.getString("type"), VodMedia.Type.values(), VodMedia.Type.UNKNOWN);
        return vodMedia;
    }
}
