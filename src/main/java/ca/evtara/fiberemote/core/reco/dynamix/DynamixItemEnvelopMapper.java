/*
 * Maps envelopes between JSON and objects. Reading takes the "type" tag and the "item" payload
 * from one node, delegating the payload to DynamixItemDeserializer. Writing produces only the type
 * key. Null input maps to null in both directions, and list reading maps each array element in
 * turn.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DynamixItemEnvelopMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<DynamixItemEnvelop>
{
    /**
     * Static and shared by every call; these deserializers hold no per-call state in the code
     * shown here.
     */
    private static DynamixItemType.Deserializer dynamixItemTypeDeserializer = new DynamixItemType.Deserializer();
    /**
     * Reads the "type" property itself again, so the tag is parsed twice per envelope: once for
     * the setter and once to choose the payload mapper.
     */
    private static DynamixItemDeserializer dynamixItemDeserializer = new DynamixItemDeserializer();

    @Override
    public DynamixItemEnvelop mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(DynamixItemEnvelop entity)
    {
        return fromObject(entity).toString();
    }

    public static DynamixItemEnvelop toObject(SCRATCHJsonNode jsonNode)
    {
        final DynamixItemEnvelop entity;
        // A null node gives a null envelope rather than an empty one.
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            final DynamixItemEnvelopImpl dynamixItemEnvelop = new DynamixItemEnvelopImpl();
            dynamixItemEnvelop.setType(dynamixItemTypeDeserializer.deserialize(jsonNode, "type"));
            // The payload is null when the tag is UNKNOWN or the "item" node is missing.
            dynamixItemEnvelop.setItem(dynamixItemDeserializer.deserialize(jsonNode, "item"));
            entity = dynamixItemEnvelop;
        }
        return entity;
    }

    public static List<DynamixItemEnvelop> toList(SCRATCHJsonArray jsonArray)
    {
        final List<DynamixItemEnvelop> list;
        // A null array gives null, not an empty list; an empty array gives an empty list.
        if (jsonArray == null)
        {
            list = null;
        }
        else
        {
            final List<DynamixItemEnvelop> entityList = new ArrayList<DynamixItemEnvelop>();
            for (int i = 0; i < jsonArray.size(); i++)
            {
                // A null element node adds a null entry, so indexes in the result still match the
                // array.
                entityList.add(toObject(jsonArray.getNode(i)));
            }
            // The returned list is read-only; adding to or removing from it throws
            // UnsupportedOperationException.
            list = Collections.unmodifiableList(entityList);
        }
        return list;
    }

    public static SCRATCHJsonNode fromObject(DynamixItemEnvelop entity)
    {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(DynamixItemEnvelop entity, SCRATCHMutableJsonNode jsonNode)
    {
        SCRATCHMutableJsonNode node = null;
        // The target node must be non-null even when the entity is null.
        Validate.notNull(jsonNode);
        if (entity != null)
        {
            // A null type is written as a null "type" value; otherwise the enum key is written,
            // for example "VOD_ASSET".
            jsonNode.setString("type", entity.getType() != null ? entity.getType().getKey() : null);
            // Only the type is written; the item is not serialized.
            node = jsonNode;
        }
        // Null when the entity is null, so objectToString throws NullPointerException on a null
        // entity.
        return node;
    }
}
