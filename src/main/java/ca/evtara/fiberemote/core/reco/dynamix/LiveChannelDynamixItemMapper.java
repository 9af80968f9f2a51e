/*
 * Maps a live-channel payload to and from JSON with a single "callSign" property. Null input gives
 * null output in both directions.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class LiveChannelDynamixItemMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LiveChannelDynamixItem>
{
    @Override
    public LiveChannelDynamixItem mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(LiveChannelDynamixItem entity)
    {
        // Throws NullPointerException for a null entity, because fromObject then returns null.
        return fromObject(entity).toString();
    }

    /**
     * A null node gives null. The static form is what DynamixItemDeserializer calls.
     */
    public static LiveChannelDynamixItem toObject(SCRATCHJsonNode jsonNode)
    {
        final LiveChannelDynamixItem entity;
        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            final LiveChannelDynamixItemImpl liveChannelDynamixItem = new LiveChannelDynamixItemImpl();
            // A missing or null "callSign" leaves the call sign null. The decorator later looks
            // channels up with that value.
            liveChannelDynamixItem.setCallSign(jsonNode.getNullableString("callSign"));
            entity = liveChannelDynamixItem;
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(LiveChannelDynamixItem entity)
    {
        final SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    /**
     * Writes into the caller's node and returns that same node, or null for a null entity.
     */
    public static SCRATCHJsonNode fromObject(LiveChannelDynamixItem entity, SCRATCHMutableJsonNode jsonNode)
    {
        SCRATCHMutableJsonNode node;
        // The target node must be non-null even when the entity is null.
        Validate.notNull(jsonNode);
        if (entity == null)
        {
            node = null;
        }
        else
        {
            jsonNode.setString("callSign", entity.getCallSign());
            node = jsonNode;
        }
        return node;
    }
}
