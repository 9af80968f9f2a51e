/*
 * Converts a VOD subscription between a JSON node and AuthnzSessionTvAccountVodSubscriptionImpl.
 * The account mapper calls its static toObject and fromObject for the "vodSubscriptions" key,
 * while mapObject and objectToString serve it as a standalone HTTP mapper.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

public class AuthnzSessionTvAccountVodSubscriptionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzSessionTvAccountVodSubscription> {

    public AuthnzSessionTvAccountVodSubscription mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    public String objectToString(AuthnzSessionTvAccountVodSubscription entity) {
        return fromObject(entity).toString();
    }

    /**
     * Returns null for a null node. Otherwise SCRATCHJsonMapperImpl turns the "providers" array
     * into a string list, and the other two keys are read as nullable strings.
     */
    public static AuthnzSessionTvAccountVodSubscription toObject(SCRATCHJsonNode jsonNode) {
        AuthnzSessionTvAccountVodSubscriptionImpl entity = null;
        if (jsonNode != null) {
            entity = new AuthnzSessionTvAccountVodSubscriptionImpl();
            entity.setProviders(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("providers")));
            entity.setVodProviderMap(jsonNode.getNullableString("vodProviderMap"));
            entity.setSubscriptionToken(jsonNode.getNullableString("subscriptionToken"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccountVodSubscription entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Writes the same three keys into the given node and returns it. Validate.notNull checks the
     * node first, and a null entity returns null without touching it. The providers list goes back
     * through stringListToJsonArray, the counterpart of the read conversion.
     */
    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccountVodSubscription entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setJsonArray("providers", SCRATCHJsonMapperImpl.stringListToJsonArray(entity.getProviders()));
            jsonNode.setString("vodProviderMap", entity.getVodProviderMap());
            jsonNode.setString("subscriptionToken", entity.getSubscriptionToken());
        }
        return jsonNode;
    }
}
