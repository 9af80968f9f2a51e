/*
 * Converts an authorization permission between its JSON form and AuthnzPermission, where the only
 * field carried is the integer "timeout". Reading goes through mapObject, which hands the root's
 * object to toObject. Writing goes through objectToString, which gets a fresh mutable node from
 * the configured JSON factory and fills it with fromObject.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class AuthnzPermissionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzPermission>
{
    @Override
    public AuthnzPermission mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AuthnzPermission entity)
    {
        return fromObject(entity).toString();
    }

    public static AuthnzPermission toObject(SCRATCHJsonNode jsonNode)
    {
        AuthnzPermissionImpl entity;
        // A null node yields a null entity rather than an empty one.
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new AuthnzPermissionImpl();
            entity.setTimeout(jsonNode.getInt("timeout"));
            
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(AuthnzPermission entity)
    {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * The node must be non-null even when entity is null, because Validate runs before the entity
     * check; a null entity then makes the method return null instead of the node.
     */
    public static SCRATCHJsonNode fromObject(AuthnzPermission entity, SCRATCHMutableJsonNode jsonNode)
    {
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            jsonNode = null;
        }
        else
        {
            jsonNode.setInt("timeout", entity.getTimeout());
        }
        return jsonNode;
        
    }
    
}
