/*
 * Converts an authentication session between JSON and AuthnzSession in both directions. toObject
 * builds an AuthnzSessionImpl from a JSON node, handing the warning and blocked-reason sets to
 * shared set deserializers, the TV account array to AuthnzSessionTvAccountMapper and the location
 * to AuthnzLocationMapper. fromObject writes the same keys back into a mutable node, so writing
 * and reading use one key set. mapObject and objectToString override the HTTP JSON mapper entry
 * points and delegate to these two.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class AuthnzSessionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzSession>
{
    /**
     * Shared static instances, created once with the class and reused by every call; each is built
     * from all constants of its enum.
     */
    private static AuthnzSession.VideoConsumptionBlockedReason.SetSerializer videoConsumptionBlockedReasonSetSerializer     = new AuthnzSession.VideoConsumptionBlockedReason.SetSerializer();
    private static AuthnzSession.Warning.SetDeserializer                     warningSetDeserializer                         = new AuthnzSession.Warning.SetDeserializer();
    private static AuthnzSession.VideoConsumptionBlockedReason.SetDeserializer videoConsumptionBlockedReasonSetDeserializer = new AuthnzSession.VideoConsumptionBlockedReason.SetDeserializer();
    private static AuthnzSession.Warning.SetSerializer                       warningSetSerializer                           = new AuthnzSession.Warning.SetSerializer();

    @Override
    public AuthnzSession mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AuthnzSession entity)
    {
        return fromObject(entity).toString();
    }

    public static AuthnzSession toObject(SCRATCHJsonNode jsonNode)
    {
        AuthnzSessionImpl entity;
        // A null node maps to a null session.
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new AuthnzSessionImpl();
            entity.setWarnings(warningSetDeserializer.deserialize(jsonNode, "warnings"));
            entity.setVideoConsumptionBlockedReasons(videoConsumptionBlockedReasonSetDeserializer.deserialize(jsonNode, "videoConsumptionBlockedReasons"));
            entity.setTvAccounts(AuthnzSessionTvAccountMapper.toList(jsonNode.getJsonArray("tvAccounts")));
            entity.setCredentialsToken(jsonNode.getNullableString("credentialsToken"));
            entity.setSessionId(jsonNode.getNullableString("sessionId"));
            // Several JSON keys differ from the property names: "bellProvider", "expiresIn",
            // "refreshIn" and "ctoken" feed isBellProvider, expiresInSeconds, refreshInSeconds and
            // cToken; changing a key here needs the same change in fromObject.
            entity.setIsBellProvider(jsonNode.getBoolean("bellProvider"));
            entity.setExpiresInSeconds(jsonNode.getInt("expiresIn"));
            entity.setRefreshInSeconds(jsonNode.getInt("refreshIn"));
            entity.setLocation(AuthnzLocationMapper.toObject(jsonNode.getJsonNode("location")));
            entity.setCToken(jsonNode.getNullableString("ctoken"));
            entity.setServerTimeString(jsonNode.getNullableString("serverTimeString"));
            
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(AuthnzSession entity)
    {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(AuthnzSession entity, SCRATCHMutableJsonNode jsonNode)
    {
        // Validation runs before the null-entity check, so callers must pass a node even for a
        // null session, which then returns null.
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            jsonNode = null;
        }
        else
        {
            // Keys and order mirror toObject; each nested value goes through the serializer or
            // mapper that pairs with the reader used there.
            warningSetSerializer.serialize(jsonNode, "warnings", entity.getWarnings());
            videoConsumptionBlockedReasonSetSerializer.serialize(jsonNode, "videoConsumptionBlockedReasons", entity.getVideoConsumptionBlockedReasons());
            jsonNode.setJsonArray("tvAccounts", AuthnzSessionTvAccountMapper.fromList(entity.getTvAccounts()));
            jsonNode.setString("credentialsToken", entity.getCredentialsToken());
            jsonNode.setString("sessionId", entity.getSessionId());
            jsonNode.setBoolean("bellProvider", entity.isBellProvider());
            jsonNode.setInt("expiresIn", entity.getExpiresInSeconds());
            jsonNode.setInt("refreshIn", entity.getRefreshInSeconds());
            // The location is written by AuthnzLocationMapper, matching the reader in toObject.
            jsonNode.setJsonNode("location", AuthnzLocationMapper.fromObject(entity.getLocation()));
            jsonNode.setString("ctoken", entity.getCToken());
            jsonNode.setString("serverTimeString", entity.getServerTimeString());
            
        }
        return jsonNode;
        
    }
    
}
