/*
 * Converts a TV account record between JSON nodes and AuthnzSessionTvAccount objects, in both
 * directions. toObject reads each key into a new AuthnzSessionTvAccountImpl. It hands nested parts
 * to the address, EPG and VOD subscription mappers and to a set of shared static converters.
 * fromObject writes the same keys back into a mutable node. The instance methods mapObject and
 * objectToString wrap these static methods for the HTTP mapper base class, and toList and fromList
 * apply them element by element to arrays.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import ca.evtara.fiberemote.core.authentication.TvService;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthnzSessionTvAccountMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AuthnzSessionTvAccount> {

    /**
     * Shared converter instances, created once in the static block when the class initializes, so
     * every static toObject and fromObject call reuses the same ones.
     */
    private static AuthnzSessionTvAccount.Network.Deserializer networkDeserializer;

    private static AuthnzSessionTvAccount.Network.Serializer networkSerializer;

    private static AuthnzSessionTvAccount.Warning.SetDeserializer warningSetDeserializer;

    private static AuthnzSessionTvAccount.AuthenticationMethod.SetDeserializer authenticationMethodSetDeserializer;

    private static AuthnzSessionTvAccount.AuthenticationMethod.SetSerializer authenticationMethodSetSerializer;

    private static AuthnzSessionTvAccount.UnavailableService.SetDeserializer unavailableServiceSetDeserializer;

    private static AuthnzSessionTvAccount.BooleanMapDeserializer booleanMapDeserializer;

    private static TvService.Deserializer tvServiceDeserializer;

    private static AuthnzSessionTvAccount.Warning.SetSerializer warningSetSerializer;

    private static AuthnzSessionTvAccount.SetSerializer featuresSetSerializer;

    private static AuthnzSessionTvAccount.UnavailableService.SetSerializer unavailableServiceSetSerializer;

    private static TvService.Serializer tvServiceSerializer;

    static {
        networkDeserializer = new AuthnzSessionTvAccount.Network.Deserializer();
        networkSerializer = new AuthnzSessionTvAccount.Network.Serializer();
        warningSetDeserializer = new AuthnzSessionTvAccount.Warning.SetDeserializer();
        authenticationMethodSetDeserializer = new AuthnzSessionTvAccount.AuthenticationMethod.SetDeserializer();
        authenticationMethodSetSerializer = new AuthnzSessionTvAccount.AuthenticationMethod.SetSerializer();
        unavailableServiceSetDeserializer = new AuthnzSessionTvAccount.UnavailableService.SetDeserializer();
        booleanMapDeserializer = new AuthnzSessionTvAccount.BooleanMapDeserializer();
        tvServiceDeserializer = new TvService.Deserializer();
        warningSetSerializer = new AuthnzSessionTvAccount.Warning.SetSerializer();
        featuresSetSerializer = new AuthnzSessionTvAccount.SetSerializer();
        unavailableServiceSetSerializer = new AuthnzSessionTvAccount.UnavailableService.SetSerializer();
        tvServiceSerializer = new TvService.Serializer();
    }

    public AuthnzSessionTvAccount mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    public String objectToString(AuthnzSessionTvAccount entity) {
        return fromObject(entity).toString();
    }

    /**
     * Returns null for a null node; otherwise builds a new impl field by field. Some JSON keys
     * differ from the property names: "id" fills tvAccountId, "serviceAddress" fills address and
     * "authMethods" fills authenticationMethods. fromObject writes the same keys, so a round trip
     * keeps them.
     */
    public static AuthnzSessionTvAccount toObject(SCRATCHJsonNode jsonNode) {
        AuthnzSessionTvAccountImpl entity = null;
        if (jsonNode != null) {
            entity = new AuthnzSessionTvAccountImpl();
            entity.setTvAccountId(jsonNode.getNullableString("id"));
            entity.setTvService(tvServiceDeserializer.deserialize(jsonNode, "tvService"));
            // Nested objects go through their mappers' toObject, which returns null for a null
            // node, so a null lookup leaves that property null.
            entity.setAddress(AuthnzSessionTvAccountAddressMapper.toObject(jsonNode.getJsonNode("serviceAddress")));
            entity.setNetwork(networkDeserializer.deserialize(jsonNode, "network"));
            entity.setWarnings(warningSetDeserializer.deserialize(jsonNode, "warnings"));
            entity.setAuthenticationMethods(authenticationMethodSetDeserializer.deserialize(jsonNode, "authMethods"));
            entity.setEpgSubscriptions(AuthnzSessionTvAccountEpgSubscriptionMapper.toObject(jsonNode.getJsonNode("epgSubscriptions")));
            entity.setVodSubscriptions(AuthnzSessionTvAccountVodSubscriptionMapper.toObject(jsonNode.getJsonNode("vodSubscriptions")));
            // Features are read here with the boolean map deserializer but written in fromObject
            // with featuresSetSerializer, so a change to the feature type must keep both
            // converters in step.
            entity.setFeatures(booleanMapDeserializer.deserialize(jsonNode, "features"));
            entity.setUnavailableServices(unavailableServiceSetDeserializer.deserialize(jsonNode, "unavailableServices"));
            entity.setIsGuest(jsonNode.getBoolean("guest"));
        }
        return entity;
    }

    /**
     * Maps each array element through toObject in index order and wraps the result as
     * unmodifiable, so callers cannot add or remove accounts. A null array gives null rather than
     * an empty list, while an empty array gives an empty list.
     */
    public static List<AuthnzSessionTvAccount> toList(SCRATCHJsonArray jsonArray) {
        List<AuthnzSessionTvAccount> entityList = null;
        if (jsonArray != null) {
            entityList = new ArrayList<AuthnzSessionTvAccount>();
            for (int i = 0; i < jsonArray.size(); ++i) {
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            entityList = Collections.unmodifiableList(entityList);
        }
        return entityList;
    }

    /**
     * Allocates a fresh mutable node from the configured JSON factory and fills it; returns null
     * when the entity is null.
     */
    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccount entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Fills the given node in place and returns it, so callers can supply a node to populate.
     * Validate.notNull checks the node before the entity is looked at, so a null node is rejected
     * even when the entity is null. A null entity returns null and leaves the node untouched.
     */
    public static SCRATCHJsonNode fromObject(AuthnzSessionTvAccount entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("id", entity.getTvAccountId());
            tvServiceSerializer.serialize(jsonNode, "tvService", entity.getTvService());
            // Nested parts become separate nodes built by their own mappers and are attached under
            // their keys.
            jsonNode.setJsonNode("serviceAddress", AuthnzSessionTvAccountAddressMapper.fromObject(entity.getAddress()));
            networkSerializer.serialize(jsonNode, "network", entity.getNetwork());
            warningSetSerializer.serialize(jsonNode, "warnings", entity.getWarnings());
            authenticationMethodSetSerializer.serialize(jsonNode, "authMethods", entity.getAuthenticationMethods());
            jsonNode.setJsonNode("epgSubscriptions", AuthnzSessionTvAccountEpgSubscriptionMapper.fromObject(entity.getEpgSubscriptions()));
            jsonNode.setJsonNode("vodSubscriptions", AuthnzSessionTvAccountVodSubscriptionMapper.fromObject(entity.getVodSubscriptions()));
            featuresSetSerializer.serialize(jsonNode, "features", entity.getFeatures());
            unavailableServiceSetSerializer.serialize(jsonNode, "unavailableServices", entity.getUnavailableServices());
            jsonNode.setBoolean("guest", entity.isGuest());
        }
        return jsonNode;
    }

    /**
     * Serializes each entity in list order into a new mutable array; a null list gives null and an
     * empty list gives an empty array. Unlike toList, the result is not wrapped.
     */
    public static SCRATCHJsonArray fromList(List<AuthnzSessionTvAccount> entityList) {
        SCRATCHMutableJsonArray jsonArray = null;
        if (entityList != null) {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (AuthnzSessionTvAccount entity : entityList) {
                jsonArray.addNode(fromObject(entity));
            }
        }
        return jsonArray;
    }
}
