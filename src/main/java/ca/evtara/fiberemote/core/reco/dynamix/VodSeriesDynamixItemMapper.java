/*
 * Converts between JSON nodes and VodSeries dynamix items. Reading builds a
 * VodSeriesDynamixItemImpl from the shared Deserializer, which reads the node's "series" child.
 * Writing applies only the null rule: it returns the supplied node for a non-null item and null
 * for a null item. The instance overrides delegate to the static methods, so a null input node
 * yields a null item.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class VodSeriesDynamixItemMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<VodSeriesDynamixItem>
{
    /**
     * Shared by all calls. The Deserializer has no fields and creates its series mapper per call.
     */
    private static VodSeriesDynamixItem.Deserializer deserializer = new VodSeriesDynamixItem.Deserializer();

    @Override
    public VodSeriesDynamixItem mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(VodSeriesDynamixItem entity)
    {
        return fromObject(entity).toString();
    }

    public static VodSeriesDynamixItem toObject(SCRATCHJsonNode jsonNode)
    {
        VodSeriesDynamixItemImpl entity = null;

        if (jsonNode != null)
        {
            entity = new VodSeriesDynamixItemImpl();
            // The "vodSeries" name is passed along, but the key actually read is "series".
            entity.setVodSeries(deserializer.deserialize(jsonNode, "vodSeries"));
        }

        return entity;
    }

    public static SCRATCHJsonNode fromObject(VodSeriesDynamixItem entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(VodSeriesDynamixItem entity, SCRATCHMutableJsonNode jsonNode)
    {
        // Checked before the null item test, so a null node is rejected even when the item is
        // null.
        Validate.notNull(jsonNode);

        if (entity == null)
        {
            jsonNode = null;
        }

        return jsonNode;
    }
}
