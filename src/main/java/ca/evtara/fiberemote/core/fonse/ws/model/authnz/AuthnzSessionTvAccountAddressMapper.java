package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * Converts AuthnzSessionTvAccountAddress to and from the "serviceAddress" JSON node.
 */
public class AuthnzSessionTvAccountAddressMapper {

    /**
     * A null node yields null.
     */
    public static AuthnzSessionTvAccountAddress toObject(SCRATCHJsonNode jsonNode) {
        AuthnzSessionTvAccountAddressImpl entity = null;
        if (jsonNode != null) {
            entity = new AuthnzSessionTvAccountAddressImpl();
            entity.setAddress1(jsonNode.getNullableString("address1"));
            entity.setAddress2(jsonNode.getNullableString("address2"));
        }
        return entity;
    }

    /**
     * Builds a new node on each call; a null entity gives null.
     */
    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccountAddress entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccountAddress entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("address1", entity.getAddress1());
            jsonNode.setString("address2", entity.getAddress2());
        }
        return jsonNode;
    }
}
