/*
 * Waits on the all-channels observable until the channel list is settled, then answers one
 * listener with either the fetch errors or the channel for one id. Events whose list is still
 * pending are ignored and keep the subscription alive. The first error or settled event cancels
 * the token before the listener is called, so later list changes do not reach this callback.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelUpdatedListener;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelOperationResult;

import com.dralanor.scratch.core.event.SCRATCHObservable;

class ChannelByIdCallback implements SCRATCHObservable.Callback<EpgAllChannelsData>
{
    final FonseFilteredEpgChannelService service;
    final String channelId;
    final EpgChannelUpdatedListener listener;

    ChannelByIdCallback(FonseFilteredEpgChannelService service, String channelId, EpgChannelUpdatedListener listener)
    {
        this.service = service;
        this.channelId = channelId;
        this.listener = listener;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData allChannelsData)
    {
        if (allChannelsData.hasErrors())
        {
            subscriptionToken.cancel();
            this.listener.onChannelUpdated(FetchEpgChannelOperationResult.createWithErrors(allChannelsData.getErrors()));
        }
        else if (!allChannelsData.getAllChannels().isPending())
        {
            subscriptionToken.cancel();
            // The channel comes from the service's id map, not from the event's list;
            // newChannelListReceived rebuilds that map before it notifies, and an unknown id puts
            // null in the result.
            EpgChannel channel = this.service.getChannelByIdSync(this.channelId);
            this.listener.onChannelUpdated(FetchEpgChannelOperationResult.createWithChannel(channel));
        }

    }
}
