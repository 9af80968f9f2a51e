/*
 * Maps an error JSON node to an Error that carries only its "code" string; the first constructor
 * argument is always 0 and the third is always an empty string.
 */
package ca.evtara.fiberemote.core.playback.operation.mapper;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class PlaybackSessionErrorJsonMapper extends NScreenJsonMapperImpl<ca.evtara.fiberemote.core.Error>
{
    @Override
    protected ca.evtara.fiberemote.core.Error doMapObject(SCRATCHJsonNode jsonNode)
    {
        final String code = jsonNode.getString("code");
        return new ca.evtara.fiberemote.core.Error(0, code, "");
    }
}
