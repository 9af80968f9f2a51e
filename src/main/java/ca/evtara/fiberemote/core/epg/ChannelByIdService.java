/*
 * Looks up a single channel by id and publishes it as observable state data: pending, errors, or
 * the channel.
 */
package ca.evtara.fiberemote.core.epg;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

public interface ChannelByIdService
{
    SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelById(String channelId);
}
