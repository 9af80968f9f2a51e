/*
 * Maps AuthnzLocation to and from JSON with one key per field, coordinates as doubles and the
 * timestamp as a date. The static toObject and fromObject hold the logic. The instance overrides
 * only unwrap the root node or turn the result into a string. The session parameters mapper uses
 * toObject to read its "location" key.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class AuthnzLocationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzLocation>
{
    @Override
    public AuthnzLocation mapObject(SCRATCHJsonRootNode jsonRootNode) 
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AuthnzLocation object) 
    {
        return fromObject(object).toString();
    }

    public static AuthnzLocation toObject(SCRATCHJsonNode jsonNode)
    {
        AuthnzLocationImpl entity;
        // A null node yields a null location, not one with default fields.
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new AuthnzLocationImpl();

            entity.setCountry(jsonNode.getNullableString("country"));
            // The coordinates go into primitive fields, so whatever getDouble returns for a key
            // becomes the value; there is no null state for either coordinate.
            entity.setLongitude(jsonNode.getDouble("longitude"));
            entity.setLatitude(jsonNode.getDouble("latitude"));
            entity.setLocality(jsonNode.getNullableString("locality"));
            entity.setPostalCode(jsonNode.getNullableString("postalCode"));
            entity.setProvince(jsonNode.getNullableString("province"));
            entity.setIsLocationServiceEnabled(jsonNode.getBoolean("isLocationServiceEnabled"));
            // Read with the node's date accessor and written back with setDate, so both directions
            // use the node's own date handling.
            entity.setTimestamp(jsonNode.getDate("timestamp"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(AuthnzLocation entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(AuthnzLocation entity, SCRATCHMutableJsonNode jsonNode)
    {
        // Checked before the entity, so a null target node is rejected even for a null entity.
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            // A null entity returns null rather than the node passed in.
            jsonNode = null;
        }
        else
        {

            jsonNode.setString("country", entity.getCountry());
            jsonNode.setDouble("longitude", entity.getLongitude());
            jsonNode.setDouble("latitude", entity.getLatitude());
            jsonNode.setString("locality", entity.getLocality());
            jsonNode.setString("postalCode", entity.getPostalCode());
            jsonNode.setString("province", entity.getProvince());
            jsonNode.setBoolean("isLocationServiceEnabled", entity.isLocationServiceEnabled());
            jsonNode.setDate("timestamp", entity.getTimestamp());
        }

        return jsonNode;
    }
}
