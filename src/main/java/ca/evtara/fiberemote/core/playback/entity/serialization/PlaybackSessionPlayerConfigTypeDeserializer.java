/*
 * Reads a string field from a JSON node and maps it by key to a player config type, falling back
 * to Type.UNKNOWN when no key matches.
 */
package ca.evtara.fiberemote.core.playback.entity.serialization;

import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class PlaybackSessionPlayerConfigTypeDeserializer {
    public PlaybackSessionPlayerConfig.Type deserialize(SCRATCHJsonNode rootNode, String fieldName) {
        return SCRATCHKeyTypeMapper.fromKey(rootNode.getString(fieldName), PlaybackSessionPlayerConfig.Type.values(), PlaybackSessionPlayerConfig.Type.UNKNOWN);
    }

}
