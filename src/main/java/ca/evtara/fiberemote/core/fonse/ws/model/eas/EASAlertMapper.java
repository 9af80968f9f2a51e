/*
 * Converts full alerts between JSON nodes and EASAlertImpl objects. Scalar fields are read and
 * written directly on the node, and polygons go through a shared EASPolygonSerializer under the
 * key "polygons". The message and audio lists are delegated to EASMessageMapper and
 * EASAudioResourceMapper. The instance overrides route HTTP payloads through the static toObject
 * and fromObject.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import ca.evtara.fiberemote.core.fonse.ws.mapping.EASPolygonSerializer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

/**
 * @see EASAlert
 */
public class EASAlertMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EASAlert> {

    @Override
    public EASAlert mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(EASAlert entity) {
        return fromObject(entity).toString();
    }

    /**
     * Being static, this one serializer instance is shared by every call and every mapper
     * instance.
     */
    private static EASPolygonSerializer easPolygonSerializer = new EASPolygonSerializer();

    public static EASAlert toObject(SCRATCHJsonNode jsonNode) {
        EASAlertImpl entity;

        if (jsonNode == null) {
            entity = null;
        } else {
            entity = new EASAlertImpl();
            entity.setAlertId(jsonNode.getNullableString("id"));
            // The serializer receives the whole alert node and the key rather than a sub-node, and
            // reads the polygon data itself.
            entity.setPolygon(easPolygonSerializer.deserialize(jsonNode, "polygons"));
            entity.setMessages(EASMessageMapper.toList(jsonNode.getJsonArray("messages")));
            // When getJsonArray yields null, toList returns null, so the field stays null instead
            // of becoming an empty list.
            entity.setAudioResources(EASAudioResourceMapper.toList(jsonNode.getJsonArray("audioResources")));
            entity.setStartTime(jsonNode.getDate("startTime"));
            entity.setStopTime(jsonNode.getDate("stopTime"));
        }

        return entity;
    }


    public static SCRATCHJsonNode fromObject(EASAlert entity) {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(EASAlert entity, SCRATCHMutableJsonNode jsonNode) {
        // The target node is checked before the null-entity test.
        Validate.notNull(jsonNode);

        if (entity == null) {
            // A null alert returns null and leaves the supplied node untouched.
            jsonNode = null;
        } else {
            jsonNode.setString("id", entity.getAlertId());
            easPolygonSerializer.serialize(jsonNode, "polygons", entity.getPolygon());
            jsonNode.setJsonArray("messages", EASMessageMapper.fromList(entity.getMessages()));
            jsonNode.setJsonArray("audioResources", EASAudioResourceMapper.fromList(entity.getAudioResources()));
            jsonNode.setDate("startTime", entity.getStartTime());
            jsonNode.setDate("stopTime", entity.getStopTime());
        }

        return jsonNode;
    }


}
