/*
 * Converts EpgInfo between entity and JSON, following the same pattern as EASMessageMapper.
 * mapObject reads the root object through toObject, and objectToString renders the node built by
 * fromObject. A null node in toObject, or a null entity in fromObject, yields null.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class EpgInfoMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EpgInfo>
{
    @Override
    public EpgInfo mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(EpgInfo entity)
    {
        return fromObject(entity).toString();
    }

    public static EpgInfo toObject(SCRATCHJsonNode jsonNode)
    {
        final EpgInfoImpl entity;

        if (jsonNode == null)
        {
            entity = null;
        }
        else
        {
            entity = new EpgInfoImpl();

            entity.setVersion(jsonNode.getInt("version"));
            entity.setMinStartTime(jsonNode.getDate("minStartTime"));
            entity.setMaxEndTime(jsonNode.getDate("maxEndTime"));
            // The JSON key "schedulesBlockHoursDuration" uses a different word order from the
            // property name; fromObject writes the same key, so both sides must change together.
            entity.setSchedulesBlockDurationInHours(jsonNode.getInt("schedulesBlockHoursDuration"));
        }

        return entity;
    }

    public static SCRATCHJsonNode fromObject(EpgInfo entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(EpgInfo entity, SCRATCHMutableJsonNode jsonNode)
    {
        // The node is validated before the entity null check, so a null node is rejected even for
        // a null entity.
        Validate.notNull(jsonNode);

        if (entity == null)
        {
            // A null entity returns null and leaves the caller's node untouched.
            jsonNode = null;
        }
        else
        {
            jsonNode.setInt("version", entity.getVersion());
            jsonNode.setDate("minStartTime", entity.getMinStartTime());
            jsonNode.setDate("maxEndTime", entity.getMaxEndTime());
            jsonNode.setInt("schedulesBlockHoursDuration", entity.getSchedulesBlockDurationInHours());
        }

        return jsonNode;
    }
}
