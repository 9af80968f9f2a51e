/*
 * Holds a channel map name and a set of call signs, and the nested Mapper builds one from JSON.
 * The set always ends up holding the JSON call signs plus "PVR".
 */
package ca.evtara.fiberemote.core.epg.operation.lineup;

import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.HashSet;
import java.util.Set;

public class CompanionV2EpgSubscriptions
{
    public String channelMap;
    public Set<String> subscribedCallSigns;

    public static class Mapper extends NScreenJsonMapperImpl<CompanionV2EpgSubscriptions>
    {
        @Override
        protected CompanionV2EpgSubscriptions doMapObject(SCRATCHJsonNode jsonNode)
        {
            CompanionV2EpgSubscriptions subscriptions = new CompanionV2EpgSubscriptions();
            subscriptions.channelMap = jsonNode.getString("channelMap");
            // Copying the list into a HashSet drops duplicate call signs and loses their order.
            HashSet<String> callsigns = new HashSet<String>(jsonArrayToStringList(jsonNode.getJsonArray("callSigns")));
            // "PVR" is added after the JSON values, so the set holds it even when callSigns is
            // empty. Adding it when the JSON already lists it leaves the set unchanged.
            addPvrChannelToSubscribedCallSigns(callsigns);
            subscriptions.subscribedCallSigns = callsigns;
            return subscriptions;
        }

        private void addPvrChannelToSubscribedCallSigns(HashSet<String> callsigns)
        {
            callsigns.add("PVR");
        }
    }
}
