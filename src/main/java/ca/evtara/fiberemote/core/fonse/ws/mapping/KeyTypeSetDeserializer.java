/*
 * Reads a JSON array of string keys into a set of key types, dropping any string that matches no
 * key type.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.HashSet;
import java.util.Set;

public class KeyTypeSetDeserializer<T extends SCRATCHKeyType> {

    private final T[] keyTypes;

    public KeyTypeSetDeserializer(T[] keyTypes) {
        this.keyTypes = keyTypes;
    }

    public Set<T> deserialize(SCRATCHJsonNode jsonNode, String key) {
        SCRATCHJsonArray jsonArray = jsonNode.getJsonArray(key);
        Set<T> result;
        if (jsonArray != null) {
            // The set is sized to the array, and duplicate strings collapse into one member.
            // Example: ["hd", "x", "hd"] with A("hd") yields {A}.
            result = new HashSet<>(jsonArray.size());
            for (int i = 0, m = jsonArray.size(); i < m; i++) {
                T object = SCRATCHKeyTypeMapper.fromKey(jsonArray.getString(i), keyTypes, null);
                if (object != null) {
                    result.add(object);
                }
            }
        } else {
            // A missing array yields a new, mutable empty set rather than null.
            result = new HashSet<>(0);
        }
        return result;
    }
}
