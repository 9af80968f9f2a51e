/*
 * Converts session create/update parameters between JSON nodes and
 * AuthnzCreateUpdateSessionParametersImpl objects, in both directions. The instance methods
 * mapObject and objectToString, which the HTTP bidirectional mapper base class requires, only
 * unwrap or stringify and then delegate to the static toObject and fromObject. Nested device and
 * client objects are handed to their own mappers. Enum fields, and the location on the write side,
 * go through the three static serializers, which every mapper instance shares.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

public class AuthnzCreateUpdateSessionParametersMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzCreateUpdateSessionParameters>
{
    /**
     * Used only when writing "location". Reading the same key goes through AuthnzLocationMapper
     * instead, so both must agree on the JSON shape of "location" for a round trip to give back an
     * equal object.
     */
    private static AuthnzPlacemarkLocationSerializer placemarkLocationSerializer = new AuthnzPlacemarkLocationSerializer();
    private static AuthnzCreateUpdateSessionParameters.Organization.Serializer organizationSerializer = new AuthnzCreateUpdateSessionParameters.Organization.Serializer();
    private static AuthnzCreateUpdateSessionParameters.AccessNetwork.Serializer accessNetworkSerializer = new AuthnzCreateUpdateSessionParameters.AccessNetwork.Serializer();
    
    @Override
    public AuthnzCreateUpdateSessionParameters mapObject(SCRATCHJsonRootNode jsonRootNode) 
    {
        // The root is unwrapped to its object node first, so toObject never sees the root wrapper.
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AuthnzCreateUpdateSessionParameters object) 
    {
        return fromObject(object).toString();
    }
    
    public static AuthnzCreateUpdateSessionParameters toObject(SCRATCHJsonNode jsonNode)
    {
        AuthnzCreateUpdateSessionParametersImpl entity;
        // A missing node maps to a null entity rather than an empty one, so callers of toObject
        // must handle null.
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new AuthnzCreateUpdateSessionParametersImpl();
            // The string key is resolved against every AccessNetwork constant from values(), with
            // null passed as the last argument to fromKey; "organization" is read the same way
            // below.
            entity.setAccessNetwork(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("accessNetwork"), AuthnzCreateUpdateSessionParameters.AccessNetwork.values(), null));
            entity.setUseWifiAuth(jsonNode.getBoolean("useWifiAuth"));
            entity.setBmSubId(jsonNode.getNullableString("bmSubId"));
            entity.setUseMobileAuth(jsonNode.getBoolean("useMobileAuth"));
            entity.setImsi(jsonNode.getNullableString("imsi"));
            entity.setMobileOperator(jsonNode.getNullableString("mobileOperator"));
            entity.setCellTowerOperator(jsonNode.getNullableString("cellTowerOperator"));
            entity.setPairingAuthTokens(SCRATCHJsonMapperImpl.jsonArrayToStringList(jsonNode.getJsonArray("pairingAuthTokens")));
            entity.setUsername(jsonNode.getNullableString("username"));
            entity.setPassword(jsonNode.getNullableString("password"));
            entity.setCredentialsToken(jsonNode.getNullableString("credentialsToken"));
            entity.setSsoToken(jsonNode.getNullableString("ssoToken"));
            entity.setGuestChannelMap(jsonNode.getNullableString("guestChannelMap"));
            // AuthnzLocationMapper and AuthnzDeviceMapper return null when handed a null node, so
            // a null "location" or "device" node leaves that field null on the entity.
            entity.setLocation(AuthnzLocationMapper.toObject(jsonNode.getJsonNode("location")));
            entity.setDevice(AuthnzDeviceMapper.toObject(jsonNode.getJsonNode("device")));
            entity.setClient(AuthnzClientInfoMapper.toObject(jsonNode.getJsonNode("client")));
            entity.setOrganization(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("organization"), AuthnzCreateUpdateSessionParameters.Organization.values(), null));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(AuthnzCreateUpdateSessionParameters entity)
    {
        // Each call gets a new mutable node from the configured JSON factory, so nodes are not
        // shared between calls.
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(AuthnzCreateUpdateSessionParameters entity, SCRATCHMutableJsonNode jsonNode)
    {
        // The target node is checked before the entity, so a null node is rejected even when the
        // entity is null.
        Validate.notNull(jsonNode);
        
        if (entity == null)
        {
            // A null entity yields a null result, not the node that was passed in.
            jsonNode = null;
        }
        else
        {
            // Enum fields are written through their serializers under the given key rather than
            // with a plain setString.
            accessNetworkSerializer.serialize(jsonNode, "accessNetwork", entity.getAccessNetwork());
            jsonNode.setBoolean("useWifiAuth", entity.getUseWifiAuth());
            jsonNode.setString("bmSubId", entity.getBmSubId());
            jsonNode.setBoolean("useMobileAuth", entity.getUseMobileAuth());
            jsonNode.setString("imsi", entity.getImsi());
            jsonNode.setString("mobileOperator", entity.getMobileOperator());
            jsonNode.setString("cellTowerOperator", entity.getCellTowerOperator());
            jsonNode.setJsonArray("pairingAuthTokens", SCRATCHJsonMapperImpl.stringListToJsonArray(entity.getPairingAuthTokens()));
            jsonNode.setString("username", entity.getUsername());
            jsonNode.setString("password", entity.getPassword());
            jsonNode.setString("credentialsToken", entity.getCredentialsToken());
            jsonNode.setString("ssoToken", entity.getSsoToken());
            jsonNode.setString("guestChannelMap", entity.getGuestChannelMap());
            placemarkLocationSerializer.serialize(jsonNode, "location", entity.getLocation());
            // Device and client are built as separate nodes by their own mappers and then
            // attached, while location is written directly into this node by the serializer.
            jsonNode.setJsonNode("device", AuthnzDeviceMapper.fromObject(entity.getDevice()));
            jsonNode.setJsonNode("client", AuthnzClientInfoMapper.fromObject(entity.getClient()));
            organizationSerializer.serialize(jsonNode, "organization", entity.getOrganization());
        }
        
        return jsonNode;
    }
}
