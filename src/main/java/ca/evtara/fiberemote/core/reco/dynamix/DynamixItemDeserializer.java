/*
 * Reads an envelope's payload from JSON, choosing the mapper from the type tag on the same node.
 * The tag comes from the "type" property, and the payload comes from the child node named by
 * propertyName.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

class DynamixItemDeserializer
{

    public DynamixItemDeserializer()
    {

    }

    public DynamixItem deserialize(SCRATCHJsonNode jsonNode, String propertyName)
    {
        // The type deserializer is built with UNKNOWN as its fallback value.
        DynamixItemType dynamixItemType = new DynamixItemType.Deserializer().deserialize(jsonNode, "type");

        // May be null when the property is absent; each mapper below returns null for a null node.
        SCRATCHJsonNode itemNode = jsonNode.getJsonNode(propertyName);
        DynamixItem dynamixItem = null;
        switch (dynamixItemType)
        {
            case LIVE_CHANNEL:
                dynamixItem = LiveChannelDynamixItemMapper.toObject(itemNode);
                break;
            case LIVE_SCHEDULE:
                dynamixItem = LiveScheduleDynamixItemMapper.toObject(itemNode);
                break;

            case VOD_ASSET:
                dynamixItem = VodAssetDynamixItemMapper.toObject(itemNode);
                break;

            case VOD_SERIES:
                dynamixItem = VodSeriesDynamixItemMapper.toObject(itemNode);
                break;
            case VOD_PROVIDER:
                dynamixItem = VodProviderDynamixItemMapper.toObject(itemNode);
                break;

            // VOD_PROVIDER has its own mapper, but UNKNOWN reaches this branch and the method
            // returns null.
            default:
                break;
        }

        return dynamixItem;
    }
}
