/*
 * Converts notification actions between SCRATCHNotificationActionImpl and JSON nodes with title
 * and route keys. SCRATCHLocalNotificationMapper calls its static helpers for the action nested in
 * each notification. A null node reads as a null action, and a null action writes as null.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class SCRATCHNotificationActionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<SCRATCHNotificationAction> {

    @Override
    public SCRATCHNotificationAction mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(SCRATCHNotificationAction entity) {
        return fromObject(entity).toString();
    }

    /**
     * Only the title and route keys are read; any other keys in the node are ignored.
     */
    public static SCRATCHNotificationAction toObject(SCRATCHJsonNode jsonNode) {
        SCRATCHNotificationActionImpl entity;
        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new SCRATCHNotificationActionImpl();
            entity.setTitle(jsonNode.getNullableString("title"));
            entity.setRoute(jsonNode.getNullableString("route"));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(SCRATCHNotificationAction entity) {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * jsonNode is checked before entity, so it must be non-null even for a null entity. A null
     * entity returns null and leaves the passed node unchanged.
     */
    public static SCRATCHJsonNode fromObject(SCRATCHNotificationAction entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);

        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("title", entity.getTitle());
            jsonNode.setString("route", entity.getRoute());
        }
        return jsonNode;
    }
}
