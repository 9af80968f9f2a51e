/*
 * Converts between JSON nodes and VodAsset dynamix items. Reading maps the node's "asset" child
 * with PersistedVodAssetMapper and wraps it in a new VodAssetDynamixItemImpl. Writing puts the
 * mapped asset back under the same "asset" key. The instance overrides delegate to the static
 * toObject and fromObject, so both directions share one key and one null rule: a null node gives a
 * null item, and a null item gives a null node.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAssetMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public class VodAssetDynamixItemMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<VodAssetDynamixItem>
{
    @Override
    public VodAssetDynamixItem mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(VodAssetDynamixItem entity)
    {
        return fromObject(entity).toString();
    }

    public static VodAssetDynamixItem toObject(SCRATCHJsonNode jsonNode)
    {
        VodAssetDynamixItemImpl entity = null;

        if (jsonNode != null)
        {
            entity = new VodAssetDynamixItemImpl();
            entity.setVodAsset(PersistedVodAssetMapper.toObject(jsonNode.getJsonNode("asset")));
        }

        return entity;
    }

    public static SCRATCHJsonNode fromObject(VodAssetDynamixItem entity)
    {
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();

        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(VodAssetDynamixItem entity, SCRATCHMutableJsonNode jsonNode)
    {
        // The target node is required even when the item is null, since the null check on the item
        // comes after this one.
        Validate.notNull(jsonNode);

        if (entity == null)
        {
            // A null item yields null rather than an empty object, so callers can tell "no item"
            // apart from an item without an asset.
            jsonNode = null;
        }
        else
        {
            jsonNode.setJsonNode("asset", PersistedVodAssetMapper.fromObject(entity.getVodAsset()));
        }

        return jsonNode;
    }
}
