/*
 * Reads a VodMedia.Type from a string JSON property through SCRATCHKeyTypeMapper, matching against
 * all Type values with UNKNOWN given as the fallback.
 */
package ca.evtara.fiberemote.core.vod.serialization;

import ca.evtara.fiberemote.core.vod.VodMedia;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class VodMediaTypeDeserializer
{

    public VodMedia.Type deserialize(SCRATCHJsonNode jsonNode, String propertyName)
    {
        return SCRATCHKeyTypeMapper.fromKey(jsonNode.getString(propertyName), VodMedia.Type.values(), VodMedia.Type.UNKNOWN);
    }
}
