/*
 * Converts between JSON nodes and AuthnzClientInfo under the keys "name" and "version". The
 * overridden mapObject unwraps the root node's object and passes it to toObject, and
 * objectToString renders the node that fromObject builds, so both directions run through the
 * static methods below.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class AuthnzClientInfoMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzClientInfo> {

    @Override
    public AuthnzClientInfo mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AuthnzClientInfo entity) {
        return fromObject(entity).toString();
    }

    /**
     * A null node yields null rather than an empty object; otherwise both fields are read with
     * getNullableString.
     */
    public static AuthnzClientInfo toObject(SCRATCHJsonNode jsonNode) {
        AuthnzClientInfoImpl result = jsonNode == null ? null : new AuthnzClientInfoImpl();
        if (result != null) {
            result.setName(jsonNode.getNullableString("name"));
            result.setVersion(jsonNode.getNullableString("version"));
        }
        return result;
    }

    /**
     * Writes into a new mutable node from the configured JSON factory, then delegates to the
     * two-argument form.
     */
    public static SCRATCHJsonNode fromObject(AuthnzClientInfo entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * jsonNode is validated before entity is looked at; a null entity then makes the result null,
     * leaving the given node unused.
     */
    public static SCRATCHJsonNode fromObject(AuthnzClientInfo entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("name", entity.getName());
            jsonNode.setString("version", entity.getVersion());
        }
        return jsonNode;
    }
}
