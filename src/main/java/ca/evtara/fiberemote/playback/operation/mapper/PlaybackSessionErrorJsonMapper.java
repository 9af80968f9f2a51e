/*
 * Maps an error JSON node to an Error built only from its "code" string, with the other two
 * constructor arguments fixed at 0 and an empty string.
 */
package ca.evtara.fiberemote.playback.operation.mapper;

import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class PlaybackSessionErrorJsonMapper extends NScreenJsonMapperImpl<Error>
{
    @Override
    protected Error doMapObject(SCRATCHJsonNode jsonNode)
    {
        String code = jsonNode.getString("code");
        return new Error(0, code, "");
    }
}
