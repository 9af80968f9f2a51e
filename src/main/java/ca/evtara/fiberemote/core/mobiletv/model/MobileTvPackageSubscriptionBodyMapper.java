/*
 * Converts the body to and from JSON under the key deviceType, with the instance methods
 * delegating to the static toObject and fromObject. The device type is written as its key, which
 * is the enum name, and read back by resolving that string against the enum's values.
 */
package ca.evtara.fiberemote.core.mobiletv.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

public  class MobileTvPackageSubscriptionBodyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<MobileTvPackageSubscriptionBody>
{
    @Override
    public MobileTvPackageSubscriptionBody mapObject(SCRATCHJsonRootNode jsonRootNode)
    {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(MobileTvPackageSubscriptionBody entity)
    {
        return fromObject(entity).toString();
    }

    public static MobileTvPackageSubscriptionBody toObject(SCRATCHJsonNode jsonNode) {
        // A null node gives a null entity rather than an exception.
        MobileTvPackageSubscriptionBodyImpl entity =  (jsonNode == null ? null : new MobileTvPackageSubscriptionBodyImpl());
        if (entity != null) {
            // The string is resolved against MobileTvPackageDeviceType.values() through
            // SCRATCHKeyTypeMapper; since getKey is name(), a value written by fromObject reads
            // back as the same constant.
            entity.setDeviceType(SCRATCHKeyTypeMapper.<MobileTvPackageDeviceType>fromKey(jsonNode.getString("deviceType"), MobileTvPackageDeviceType.values(), null));
        }
        return entity;
    }

    public static SCRATCHJsonNode fromObject(MobileTvPackageSubscriptionBody entity) {
        // Each call builds a fresh mutable node from the configured JSON factory.
        SCRATCHMutableJsonNode jsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(entity, jsonNode);
    }

    public static SCRATCHJsonNode fromObject(MobileTvPackageSubscriptionBody entity, SCRATCHMutableJsonNode jsonNode) {
        SCRATCHMutableJsonNode node = null;
        // The node must be non-null even when the entity is null; a null entity leaves the node
        // untouched and returns null.
        Validate.notNull(jsonNode);
        if (entity != null) {
            // getKey is called only when a device type is set, so a null type does not throw here.
            jsonNode.setString("deviceType",  entity.getDeviceType() != null ? entity.getDeviceType().getKey() : null);
            node = jsonNode;
        }
        return node;
    }
}
