/*
 * Maps AuthnzCreatePermissionForAccountParameters to and from JSON nodes under the keys "username"
 * and "password". The overridden mapObject unwraps the root node's object and passes it to
 * toObject, and objectToString renders the node built by fromObject, so both directions go through
 * the same static methods.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class AuthnzCreatePermissionForAccountParametersMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzCreatePermissionForAccountParameters> {

    @Override
    public AuthnzCreatePermissionForAccountParameters mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AuthnzCreatePermissionForAccountParameters entity) {
        return fromObject(entity).toString();
    }

    /**
     * Returns null for a null node; otherwise returns a new instance whose two fields come from
     * getNullableString.
     */
    public static AuthnzCreatePermissionForAccountParameters toObject(SCRATCHJsonNode jsonNode) {
        AuthnzCreatePermissionForAccountParametersImpl result = jsonNode == null
                                                                ? null
                                                                : new AuthnzCreatePermissionForAccountParametersImpl();
        if (result != null) {
            result.setUsername(jsonNode.getNullableString("username"));
            result.setPassword(jsonNode.getNullableString("password"));
        }
        return result;
    }

    /**
     * Builds into a new mutable node from SCRATCHConfiguration's JSON factory, then delegates to
     * the two-argument form.
     */
    public static SCRATCHJsonNode fromObject(AuthnzCreatePermissionForAccountParameters entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Lets a caller fill a node it already holds. The node is validated first, and when entity is
     * null the method returns null instead of the node, leaving the node unwritten.
     */
    public static SCRATCHJsonNode fromObject(AuthnzCreatePermissionForAccountParameters entity,
                                             SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("username", entity.getUsername());
            jsonNode.setString("password", entity.getPassword());
        }
        return jsonNode;
    }
}
