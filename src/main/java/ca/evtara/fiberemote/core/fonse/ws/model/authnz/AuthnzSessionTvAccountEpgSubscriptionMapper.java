package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

/**
 * Converts AuthnzSessionTvAccountEpgSubscription to and from the "epgSubscriptions" JSON node.
 */
public class AuthnzSessionTvAccountEpgSubscriptionMapper {

    /**
     * A null node yields null.
     */
    public static AuthnzSessionTvAccountEpgSubscription toObject(SCRATCHJsonNode jsonNode) {
        AuthnzSessionTvAccountEpgSubscriptionImpl entity = null;
        if (jsonNode != null) {
            entity = new AuthnzSessionTvAccountEpgSubscriptionImpl();
            entity.setChannelMap(jsonNode.getNullableString("channelMap"));
            entity.setCallSigns(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("callSigns")));
        }
        return entity;
    }

    /**
     * Builds a new node on each call; a null entity gives null.
     */
    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccountEpgSubscription entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccountEpgSubscription entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("channelMap", entity.getChannelMap());
            jsonNode.setJsonArray("callSigns", SCRATCHJsonMapperImpl.stringListToJsonArray(entity.getCallSigns()));
        }
        return jsonNode;
    }
}
