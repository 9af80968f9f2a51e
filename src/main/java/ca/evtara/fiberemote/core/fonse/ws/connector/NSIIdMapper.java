package ca.evtara.fiberemote.core.fonse.ws.connector;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * Maps between NSIId and JSON using only the "subscriberId" field.
 */
public class NSIIdMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<NSIId> {

    @Override
    public NSIId mapObject(SCRATCHJsonRootNode jsonRootNode) {
        // A root whose object is null maps to null.
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(NSIId entity) {
        return fromObject(entity).toString();
    }

    /**
     * Returns null for a null node; a missing field gives a null id rather than an error.
     */
    public static NSIId toObject(SCRATCHJsonNode jsonNode) {
        NSIIdImpl result;
        if (jsonNode == null) {
            result = null;
        } else {
            result = new NSIIdImpl();
            result.setSubscriberId(jsonNode.getNullableString("subscriberId"));
        }
        return result;
    }

    /**
     * Converts an object to JSON node.
     *
     * @param nsiId The object to convert to JSON.
     * @return The converted JSON node.
     */
    public static SCRATCHJsonNode fromObject(NSIId nsiId) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(nsiId, jsonNode);
    }

    /**
     * Converts an object to JSON node.
     *
     * @param nsiId The object to convert to JSON.
     * @param jsonNode Use the provided JSON node instead of creating a new one.
     * @return The converted JSON node.
     */
    public static SCRATCHJsonNode fromObject(NSIId nsiId, SCRATCHMutableJsonNode jsonNode) {
        // The node must be non-null even when nsiId is null, though null is then returned instead
        // of the node.
        Validate.notNull(jsonNode);
        if (nsiId == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("subscriberId", nsiId.getSubscriberId());
        }
        return jsonNode;
    }
}
