/*
 * Reads a JSON object of boolean flags into a map keyed by key type, keeping only the flags that
 * the object actually contains.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class KeyTypeBooleanMapDeserializer<T extends SCRATCHKeyType> {

    private final T[] keyTypes;

    public KeyTypeBooleanMapDeserializer(T[] keyTypes) {
        this.keyTypes = keyTypes;
    }

    /**
     * Each key type's own key is looked up again through fromKey with a null default, and any key
     * whose lookup yields null is left out. Example: key types A("hd") and B("4k") with features
     * {"hd": true} give {A=true}; B is absent, not false.
     */
    public Map<T, Boolean> deserialize(SCRATCHJsonNode jsonNode, String featuresKey) {
        SCRATCHJsonNode featuresNode = jsonNode.getJsonNode(featuresKey);
        Map<T, Boolean> result;
        if (featuresNode != null) {
            result = new HashMap<>();
            for (T featureType : keyTypes) {
                String featureName = featureType.getKey();
                T featureCode = SCRATCHKeyTypeMapper.fromKey(featureName, keyTypes, null);
                if (featureCode != null && featuresNode.hasProperty(featureName)) {
                    result.put(featureCode, featuresNode.getBoolean(featureName));
                }
            }
        } else {
            // A missing featuresKey gives an immutable empty map, unlike the mutable HashMap
            // returned otherwise, so callers must not add to the result.
            result = Collections.emptyMap();
        }
        return result;
    }
}
