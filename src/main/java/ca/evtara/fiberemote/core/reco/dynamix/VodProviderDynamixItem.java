/*
 * Declares a dynamix item that carries a VOD provider. Its nested Deserializer reads that provider
 * from a JSON node's "provider" child with the CompanionV3 providers mapper.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3FetchVodProvidersMapper;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public interface VodProviderDynamixItem extends DynamixItem
{
    VodProvider getVodProvider();

    class Deserializer
    {
        /**
         * The key read is always "provider", whatever propertyName holds. A new mapper is built on
         * each call, so an instance keeps no state between calls.
         */
        public VodProvider deserialize(SCRATCHJsonNode jsonNode, String propertyName)
        {
            CompanionV3FetchVodProvidersMapper vodProvidersMapper = new CompanionV3FetchVodProvidersMapper();

            return vodProvidersMapper.mapObject(jsonNode.getJsonNode("provider"));
        }
    }
}
