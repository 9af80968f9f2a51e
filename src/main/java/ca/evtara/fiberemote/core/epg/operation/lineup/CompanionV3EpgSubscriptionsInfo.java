/*
 * Plain data pairing a channel map string with a set of subscribed call signs.
 */
package ca.evtara.fiberemote.core.epg.operation.lineup;

import java.util.Set;

public class CompanionV3EpgSubscriptionsInfo
{
    public String channelMap;
    public Set<String> subscribedCallSigns;
}
