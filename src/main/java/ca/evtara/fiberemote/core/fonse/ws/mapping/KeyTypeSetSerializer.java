/*
 * Writes a set of key-type enums under the given key as a JSON array of their string keys.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Set;

public class KeyTypeSetSerializer<T extends Enum> {

    private final SCRATCHKeyTypeWithValue<T>[] keyTypes;

    public KeyTypeSetSerializer(SCRATCHKeyTypeWithValue<T>[] keyTypes) {
        this.keyTypes = keyTypes;
    }

    public void serialize(SCRATCHMutableJsonNode jsonNode, String key, Set<T> objects) {
        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        // The array follows the set's iteration order, which for a HashSet is not fixed, so
        // readers must not rely on the order.
        for (T object : objects) {
            jsonArray.addString(SCRATCHKeyTypeMapper.toKey(object, keyTypes));
        }

        // The array is set even when the set is empty, which writes an empty array.
        jsonNode.setJsonArray(key, jsonArray);
    }
}
