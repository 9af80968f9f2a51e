/*
 * Maps AuthnzDevice to and from JSON, one key per field plus a string array for
 * additionalInformations. The static toObject and fromObject do the work, and mapObject and
 * objectToString wrap them for the HTTP mapper base class. The session parameters mapper calls the
 * static pair directly for its "device" key.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

public class AuthnzDeviceMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzDevice>
{
    @Override
    public AuthnzDevice mapObject(SCRATCHJsonRootNode jsonRootNode) 
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AuthnzDevice object) 
    {
        return fromObject(object).toString();
    }

    public static AuthnzDevice toObject(SCRATCHJsonNode jsonNode)
    {
        AuthnzDeviceImpl entity;
        // A null node gives a null device, which lets the session parameters mapper pass an absent
        // "device" straight through.
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new AuthnzDeviceImpl();

            entity.setPlatform(jsonNode.getNullableString("platform"));
            entity.setModel(jsonNode.getNullableString("model"));
            entity.setName(jsonNode.getNullableString("name"));
            entity.setVersion(jsonNode.getNullableString("version"));
            entity.setLanguage(jsonNode.getNullableString("language"));
            // The JSON array is turned into a list of strings by the shared mapper helper before
            // it is stored.
            entity.setAdditionalInformations(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("additionalInformations")));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(AuthnzDevice entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(AuthnzDevice entity, SCRATCHMutableJsonNode jsonNode)
    {
        // Checked before the null entity case, so a null target node fails even when there is
        // nothing to write.
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            // A null entity returns null instead of the supplied node.
            jsonNode = null;
        }
        else
        {

            jsonNode.setString("platform", entity.getPlatform());
            jsonNode.setString("model", entity.getModel());
            jsonNode.setString("name", entity.getName());
            jsonNode.setString("version", entity.getVersion());
            jsonNode.setString("language", entity.getLanguage());
            jsonNode.setJsonArray("additionalInformations", SCRATCHJsonMapperImpl.stringListToJsonArray(entity.getAdditionalInformations()));
        }

        return jsonNode;
    }
}
