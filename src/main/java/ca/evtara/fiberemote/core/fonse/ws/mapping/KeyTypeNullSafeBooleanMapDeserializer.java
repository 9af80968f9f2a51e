/*
 * Reads a JSON object of boolean flags into a map keyed by key type, adding an entry for each key
 * type whose key maps back through fromKey, whether or not the object has that property.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a value for every known key type, whether or not the property is
 * present in the node.
 */
public class KeyTypeNullSafeBooleanMapDeserializer<T extends SCRATCHKeyType> {

    private final T[] keyTypes;

    public KeyTypeNullSafeBooleanMapDeserializer(T[] keyTypes) {
        this.keyTypes = keyTypes;
    }

    public Map<T, Boolean> deserialize(SCRATCHJsonNode jsonNode, String featuresKey) {
        SCRATCHJsonNode featuresNode = jsonNode.getJsonNode(featuresKey);
        Map<T, Boolean> result;
        if (featuresNode != null) {
            result = new HashMap<>();
            for (T featureType : keyTypes) {
                String featureName = featureType.getKey();
                T featureCode = SCRATCHKeyTypeMapper.fromKey(featureName, keyTypes, null);
                if (featureCode != null) {
                    // There is no hasProperty check, so an absent property gets whatever
                    // getBoolean returns for a missing name. Example: key types A("hd") and
                    // B("4k") with features {"hd": true} give entries for both A and B.
                    result.put(featureCode, featuresNode.getBoolean(featureName));
                }
            }
        } else {
            // An entry for every key type is added only when the features node exists; a missing
            // node gives an immutable empty map.
            result = Collections.emptyMap();
        }
        return result;
    }
}
