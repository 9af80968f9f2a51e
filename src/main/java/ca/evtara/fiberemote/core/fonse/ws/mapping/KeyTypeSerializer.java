/*
 * Writes one key-type enum into a JSON node as its string key, found through the key types given
 * at construction.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class KeyTypeSerializer<T extends Enum> {

    private final SCRATCHKeyTypeWithValue<T>[] keyTypes;

    public KeyTypeSerializer(SCRATCHKeyTypeWithValue<T>[] keyTypes) {
        this.keyTypes = keyTypes;
    }

    /**
     * The string from toKey is stored under key as it is.
     */
    public void serialize(SCRATCHMutableJsonNode jsonNode, String key, T object) {
        jsonNode.setString(key, SCRATCHKeyTypeMapper.toKey(object, keyTypes));
    }
}
