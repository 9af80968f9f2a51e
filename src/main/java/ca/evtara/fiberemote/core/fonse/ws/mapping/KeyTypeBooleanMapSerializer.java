/*
 * Writes a map from key-type enums to booleans as a JSON object whose property names are the
 * string keys that toKey finds for each enum among the given key types.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Map;

public class KeyTypeBooleanMapSerializer<T extends Enum> {

    private final SCRATCHKeyTypeWithValue<T>[] keyTypes;

    public KeyTypeBooleanMapSerializer(SCRATCHKeyTypeWithValue<T>[] keyTypes) {
        this.keyTypes = keyTypes;
    }

    public void serialize(SCRATCHMutableJsonNode jsonNode, String key, Map<T, Boolean> objects) {
        // A new node is filled and then attached under key, so an empty map still writes an empty
        // object.
        SCRATCHMutableJsonNode scratchMutableJsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

        for (T key1 : objects.keySet()) {
            // Entries are written in the map's iteration order, and each value is fetched with get
            // inside the loop.
            scratchMutableJsonNode.setBoolean(SCRATCHKeyTypeMapper.toKey(key1, keyTypes), objects.get(key1));
        }

        jsonNode.setJsonNode(key, scratchMutableJsonNode);
    }
}
