/*
 * Reads one string property and turns it into a key type, handing fromKey the default given at
 * construction as its fallback argument.
 */
package ca.evtara.fiberemote.core.fonse.ws.mapping;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class KeyTypeDeserializer<T extends SCRATCHKeyType> {

    private final T[] keyTypes;
    private final T defaultValue;

    public KeyTypeDeserializer(T[] keyTypes, T defaultValue) {
        this.keyTypes = keyTypes;
        this.defaultValue = defaultValue;
    }

    /**
     * The set and map deserializers pass null in this fallback slot; this one passes defaultValue.
     */
    public T deserialize(SCRATCHJsonNode jsonNode, String key) {
        return SCRATCHKeyTypeMapper.fromKey(jsonNode.getString(key), keyTypes, defaultValue);
    }

}
