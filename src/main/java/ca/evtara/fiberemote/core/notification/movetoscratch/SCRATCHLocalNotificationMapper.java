/*
 * Converts notifications between their JSON form and SCRATCHLocalNotificationImpl, serving both
 * the HTTP mapper entry points and static helpers for single nodes and lists. Reading and writing
 * use the same ten keys, so a key renamed on one side must be renamed on the other. The action is
 * delegated to SCRATCHNotificationActionMapper and the extras to the shared serializer and
 * deserializer. A null node, entity, array or list passed to the static helpers maps to null
 * rather than to an empty result.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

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

public class SCRATCHLocalNotificationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<SCRATCHLocalNotification> {

    /**
     * Shared helper instances; the two helper classes hold no fields, so one of each serves every
     * call.
     */
    private static SCRATCHLocalNotification.ExtrasDeserializer extrasDeserializer = new SCRATCHLocalNotification.ExtrasDeserializer();
    private static SCRATCHLocalNotification.ExtrasSerializer extrasSerializer = new SCRATCHLocalNotification.ExtrasSerializer();

    @Override
    public SCRATCHLocalNotification mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(SCRATCHLocalNotification entity) {
        return fromObject(entity).toString();
    }

    /**
     * Extras always come back as a non-null, possibly empty map from the deserializer, even when
     * the extras key is absent from the node.
     */
    public static SCRATCHLocalNotification toObject(SCRATCHJsonNode jsonNode) {
        SCRATCHLocalNotificationImpl entity;
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new SCRATCHLocalNotificationImpl();
            entity.setUniqueId(jsonNode.getNullableString("uniqueId"));
            entity.setTitle(jsonNode.getNullableString("title"));
            entity.setMessage(jsonNode.getNullableString("message"));
            entity.setDefaultRoute(jsonNode.getNullableString("defaultRoute"));
            entity.setAction(SCRATCHNotificationActionMapper.toObject(jsonNode.getJsonNode("action")));
            entity.setScheduledDate(jsonNode.getDate("scheduledDate"));
            entity.setExtras(extrasDeserializer.deserialize(jsonNode, "extras"));
            entity.setRepeatingIntervalInSec(jsonNode.getLong("repeatingIntervalInSec"));
            entity.setScheduledSuccessMessage(jsonNode.getNullableString("scheduledSuccessMessage"));
            entity.setCancelledSuccessMessage(jsonNode.getNullableString("cancelledSuccessMessage"));
        }
        return entity;
    }

    /**
     * Keeps the array's order and size, calling toObject on each node. The result is wrapped as
     * unmodifiable, so callers that add or remove entries get UnsupportedOperationException.
     */
    public static List<SCRATCHLocalNotification> toList(SCRATCHJsonArray jsonArray) {
        List<SCRATCHLocalNotification> result;
        if (jsonArray == null) {
            result = null;
        } else {
            final List<SCRATCHLocalNotification> entityList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            result = Collections.unmodifiableList(entityList);
        }
        return result;
    }

    public static SCRATCHJsonNode fromObject(SCRATCHLocalNotification entity) {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Writes into the caller's node and returns it. jsonNode must not be null even when entity is,
     * because that check runs first. For a null entity the node is left untouched and null is
     * returned instead.
     */
    public static SCRATCHJsonNode fromObject(SCRATCHLocalNotification entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);

        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("uniqueId", entity.getUniqueId());
            jsonNode.setString("title", entity.getTitle());
            jsonNode.setString("message", entity.getMessage());
            jsonNode.setString("defaultRoute", entity.getDefaultRoute());
            // A null action makes the nested mapper return null, and that null is what gets set
            // under the action key.
            jsonNode.setJsonNode("action", SCRATCHNotificationActionMapper.fromObject(entity.getAction()));
            jsonNode.setDate("scheduledDate", entity.getScheduledDate());
            // The serializer iterates the map directly, so the entity's extras must be non-null
            // here.
            extrasSerializer.serialize(jsonNode, "extras", entity.getExtras());
            jsonNode.setLong("repeatingIntervalInSec", entity.getRepeatingIntervalInSec());
            jsonNode.setString("scheduledSuccessMessage", entity.getScheduledSuccessMessage());
            jsonNode.setString("cancelledSuccessMessage", entity.getCancelledSuccessMessage());
        }
        return jsonNode;
    }

    /**
     * Each entity gets its own fresh node through fromObject, in list order.
     */
    public static SCRATCHJsonArray fromList(List<SCRATCHLocalNotification> entityList) {
        SCRATCHMutableJsonArray jsonArray;
        if (entityList == null) {
            jsonArray = null;
        } else {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (SCRATCHLocalNotification entity : entityList) {
                jsonArray.addNode(fromObject(entity));
            }
        }
        return jsonArray;
    }
}
