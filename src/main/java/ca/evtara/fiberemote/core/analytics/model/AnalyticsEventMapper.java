/*
 * Converts analytics events between JSON nodes and AnalyticsEventImpl objects. Reading and writing
 * use the same keys ("event", "timestamp", "metadata", "context" and "content"), so a written node
 * reads back with the same fields. Both string-to-object maps go through one shared serializer,
 * and the nested content goes through AnalyticsContentMapper. The overridden instance methods only
 * unwrap the root node or stringify what the static methods return.
 */
package ca.evtara.fiberemote.core.analytics.model;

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

public class AnalyticsEventMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<AnalyticsEvent> {

    /**
     * One serializer instance is shared by every call and handles both the "metadata" map, which
     * holds the event params, and the "context" map.
     */
    private static AnalyticsEventImpl.StringObjectMapJsonSerializer stringObjectMapJsonSerializer = new AnalyticsEventImpl.StringObjectMapJsonSerializer();

    @Override
    public AnalyticsEvent mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(AnalyticsEvent object) {
        return fromObject(object).toString();
    }

    /**
     * A null node yields null rather than an empty event; otherwise every field is read, and
     * "metadata" becomes the event params.
     */
    public static AnalyticsEvent toObject(SCRATCHJsonNode jsonNode) {
        AnalyticsEventImpl entity = null;
        if (jsonNode != null) {
            entity = new AnalyticsEventImpl();
            entity.setName(jsonNode.getNullableString("event"));
            entity.setTimeStamp(jsonNode.getDate("timestamp"));
            entity.setParams(stringObjectMapJsonSerializer.deserialize(jsonNode, "metadata"));
            entity.setContext(stringObjectMapJsonSerializer.deserialize(jsonNode, "context"));
            entity.setContent(AnalyticsContentMapper.toObject(jsonNode.getJsonNode("content")));
        }
        return entity;
    }

    /**
     * Null input gives null, not an empty list; each element goes through toObject and the result
     * is wrapped read-only.
     */
    public static List<AnalyticsEvent> toList(SCRATCHJsonArray jsonArray) {
        List<AnalyticsEvent> entityList = null;
        if (jsonArray != null) {
            entityList = new ArrayList<AnalyticsEvent>();
            for (int i = 0; i < jsonArray.size(); i++) {
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            entityList = Collections.unmodifiableList(entityList);
        }
        return entityList;
    }

    public static SCRATCHJsonNode fromObject(AnalyticsEvent entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Fills the caller's node in place and returns it. A null node is rejected by Validate.notNull
     * even when the entity is null, and a null entity returns null instead of the supplied node.
     */
    public static SCRATCHJsonNode fromObject(AnalyticsEvent entity, SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);
        if (entity == null) {
            jsonNode = null;
        } else {
            jsonNode.setString("event", entity.getName());
            jsonNode.setDate("timestamp", entity.getTimeStamp());
            stringObjectMapJsonSerializer.serialize(jsonNode, "metadata", entity.getParams());
            stringObjectMapJsonSerializer.serialize(jsonNode, "context", entity.getContext());
            jsonNode.setJsonNode("content", AnalyticsContentMapper.fromObject(entity.getContent()));
        }
        return jsonNode;
    }

    /**
     * Unlike toList, the returned array is mutable; null input again gives null.
     */
    public static SCRATCHJsonArray fromList(List<AnalyticsEvent> entityList) {
        SCRATCHMutableJsonArray jsonArray = null;
        if (entityList != null) {
            jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for(AnalyticsEvent entity : entityList) {
                jsonArray.addNode(fromObject(entity));
            }
        }
        return jsonArray;
    }
}
