/*
 * Maps between JSON and Rights, reading six named array properties into the six RightsField slots
 * through a shared RightsFieldSerializer. mapObject unwraps the root node's object and delegates
 * to toObject; objectToString goes through fromObject and prints the node it returns.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class RightsMapper
        extends SCRATCHHttpJsonBidirectionalMapperImpl<Rights> {

    /**
     * The serializer holds no state, so one static instance serves every mapping call.
     */
    private static RightsFieldSerializer rightsFieldSerializer = new RightsFieldSerializer();

    @Override
    public Rights mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return RightsMapper.toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(Rights entity) {
        return RightsMapper.fromObject(entity).toString();
    }

    public static Rights toObject(SCRATCHJsonNode jsonNode) {
        RightsImpl entity;
        // A null node maps to null, but a node missing some properties still gives a full
        // RightsImpl whose missing slots are empty fields, never null.
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new RightsImpl();
            entity.setTvRights(rightsFieldSerializer.deserialize(jsonNode, "tv"));
            entity.setNScreenInHomeWifiRights(rightsFieldSerializer.deserialize(jsonNode, "nscreen-in-home-wifi"));
            entity.setNScreenOutOfHomeWifiRights(rightsFieldSerializer.deserialize(jsonNode, "nscreen-out-of-home-wifi"));
            entity.setNScreenMobileRights(rightsFieldSerializer.deserialize(jsonNode, "nscreen-mobile"));
            entity.setMobilityWifiRights(rightsFieldSerializer.deserialize(jsonNode, "mobility-wifi"));
            entity.setMobilityMobileRights(rightsFieldSerializer.deserialize(jsonNode, "mobility-mobile"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(Rights entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(Rights entity, SCRATCHMutableJsonNode jsonNode) {
        // The target node is checked with Validate.notNull; the result is null for a null entity
        // and otherwise the node passed in.
        Validate.notNull(jsonNode);
        return entity == null ? null : jsonNode;
    }
}
