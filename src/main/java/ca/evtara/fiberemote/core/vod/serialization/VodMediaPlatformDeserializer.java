/*
 * Reads a VodMedia.Platform from a string JSON property through SCRATCHKeyTypeMapper, matching
 * against all Platform values and passing UNKNOWN as the fallback.
 */
package ca.evtara.fiberemote.core.vod.serialization;

import ca.evtara.fiberemote.core.vod.VodMedia;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class VodMediaPlatformDeserializer
{

    public VodMedia.Platform deserialize(SCRATCHJsonNode jsonNode, String propertyName)
    {
        return SCRATCHKeyTypeMapper.fromKey(jsonNode.getString(propertyName), VodMedia.Platform.values(), VodMedia.Platform.UNKNOWN);
    }
}
