/*
 * Converts a Placemark between a JSON node and PlacemarkImpl. Static toObject and fromObject do
 * the work, and mapObject and objectToString wrap them for the HTTP mapper base class.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class PlacemarkMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Placemark> {

    public Placemark mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    public String objectToString(Placemark entity) {
        return fromObject(entity).toString();
    }

    /**
     * Returns null for a null node. Otherwise the four text keys are read as nullable strings and
     * the two coordinates with getDouble, into a new PlacemarkImpl.
     */
    public static Placemark toObject(SCRATCHJsonNode jsonNode) {
        PlacemarkImpl entity = null;
        if (jsonNode != null) {
            entity = new PlacemarkImpl();
            entity.setCountry(jsonNode.getNullableString("country"));
            entity.setLongitude(jsonNode.getDouble("longitude"));
            entity.setLatitude(jsonNode.getDouble("latitude"));
            entity.setLocality(jsonNode.getNullableString("locality"));
            entity.setPostalCode(jsonNode.getNullableString("postalCode"));
            entity.setProvince(jsonNode.getNullableString("province"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(Placemark entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Writes the six keys under the same names that toObject reads and returns the given node.
     * Validate.notNull checks the node first, and a null entity returns null without touching it.
     */
    public static SCRATCHJsonNode fromObject(Placemark entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("country", entity.getCountry());
            jsonNode.setDouble("longitude", entity.getLongitude());
            jsonNode.setDouble("latitude", entity.getLatitude());
            jsonNode.setString("locality", entity.getLocality());
            jsonNode.setString("postalCode", entity.getPostalCode());
            jsonNode.setString("province", entity.getProvince());
        }
        return jsonNode;
    }
}
