/*
 * Converts VodMedia to and from SCRATCH JSON nodes. toObject reads mediaId, platform and type into
 * a VodMediaImpl. fromObject writes them back as strings using each enum's key. toList and
 * fromList loop over arrays and lists, and mapObject and objectToString adapt these static helpers
 * to the bidirectional mapper base class. toObject, toList and fromList return null for null
 * input, and fromObject returns null for a null entity.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.vod.serialization.VodMediaPlatformDeserializer;
import ca.evtara.fiberemote.core.vod.serialization.VodMediaTypeDeserializer;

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

public class VodMediaMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<VodMedia>
{
    /**
     * Static deserializers that turn the "platform" and "type" fields into enum constants; they
     * are shared because toObject is static.
     */
    private static VodMediaPlatformDeserializer platformDeserializer = new VodMediaPlatformDeserializer();
    private static VodMediaTypeDeserializer typeDeserializer = new VodMediaTypeDeserializer();

    public VodMediaMapper()
    {
    }

    @Override
    public VodMedia mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(VodMedia entity)
    {
        return fromObject(entity).toString();
    }

    public static VodMedia toObject(SCRATCHJsonNode jsonNode)
    {
        if (jsonNode == null)
        {
            return null;
        }

        VodMediaImpl entity = new VodMediaImpl();
        entity.setMediaId(jsonNode.getNullableString("mediaId"));
        entity.setPlatform(platformDeserializer.deserialize(jsonNode, "platform"));
        entity.setType(typeDeserializer.deserialize(jsonNode, "type"));

        return entity;
    }

    public static List<VodMedia> toList(SCRATCHJsonArray jsonArray)
    {
        if (jsonArray == null)
        {
            return null;
        }

        List<VodMedia> entityList = new ArrayList<VodMedia>();
        for (int i = 0; i < jsonArray.size(); i++)
        {
            entityList.add(toObject(jsonArray.getNode(i)));
        }

        // Each node goes through toObject, and the result is wrapped unmodifiable so callers
        // cannot add or remove entries.
        return Collections.unmodifiableList(entityList);
    }

    public static SCRATCHJsonNode fromObject(VodMedia entity)
    {
        // Takes a fresh mutable node from the configured JSON factory, so each call yields an
        // independent node.
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(VodMedia entity, SCRATCHMutableJsonNode jsonNode)
    {
        // The target node is validated before the entity is examined, so it is required even when
        // the entity is null.
        Validate.notNull(jsonNode);
        if (entity != null)
        {
            jsonNode.setString("mediaId", entity.getMediaId());
            // A null enum is written as a null string. Otherwise getKey supplies the constant
            // name, so Platform.FIBE is written as "FIBE".
            jsonNode.setString("platform", entity.getPlatform() != null ? entity.getPlatform().getKey() : null);
            jsonNode.setString("type", entity.getType() != null ? entity.getType().getKey() : null);
        }
        else
        {
            return null;
        }
        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<VodMedia> entityList)
    {
        if (entityList == null)
        {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (VodMedia entity : entityList)
        {
            // A null list element gives fromObject(null), which returns null, and that null is
            // passed to addNode as is.
            jsonArray.addNode(fromObject(entity));
        }

        return jsonArray;
    }

}
