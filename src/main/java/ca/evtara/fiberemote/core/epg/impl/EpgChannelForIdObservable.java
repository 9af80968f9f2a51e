/*
 * Maps each update of the filtered channel service's channel list to the state of one channel,
 * looked up by id. Each EpgChannelsData emitted by onChannelListUpdated passes through apply,
 * which turns it into an error, pending or success state. The service and the id are fixed at
 * construction.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHMappedObservable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;

public class EpgChannelForIdObservable extends SCRATCHMappedObservable<EpgChannelsData, SCRATCHObservableStateData<EpgChannel>> {

    /**
     * All three errors share code 0 and differ only in their message.
     */
    public static final SCRATCHOperationError ERROR_CHANNEL_NOT_FOUND = new SCRATCHError(0, "Channel not found");
    public static final SCRATCHOperationError ERROR_SOURCE_HAS_ERRORS = new SCRATCHError(0, "Source has errors");
    public static final SCRATCHOperationError ERROR_OPERATION_CANCELLED = new SCRATCHError(0, "Channel operation cancelled");
    private final FilteredEpgChannelService channelService;
    private final String channelId;

    /**
     * Observable of the channel with the given id; pending while the channel list is pending, in error if the channel is not found.
     */
    public EpgChannelForIdObservable(FilteredEpgChannelService channelService, String channelId) {
        this.channelService = Validate.notNull(channelService);
        this.channelId = channelId;
    }

    @Override
    protected SCRATCHObservable<EpgChannelsData> getSourceObservable() {
        return channelService.onChannelListUpdated();
    }

    @Override
    public SCRATCHObservableStateData<EpgChannel> apply(EpgChannelsData input) {
        SCRATCHObservableStateData<EpgChannel> data;
        // Cancellation and errors are checked before the pending test because the cancelled and
        // error forms of EpgChannelsDataImpl leave getAllChannels null, and the pending test
        // dereferences it.
        if (input.isCancelled()) {
            data = SCRATCHObservableStateData.createWithErrors(Collections.singletonList(ERROR_OPERATION_CANCELLED), null);

        } else if (input.hasErrors()) {
            data = SCRATCHObservableStateData.createWithErrors(Collections.singletonList(ERROR_SOURCE_HAS_ERRORS), null);

        } else if (input.getAllChannels().isPending()) {
            // While the list is still pending, no lookup is attempted and the state carries no
            // channel.
            data = SCRATCHObservableStateData.createPending();

        } else {
            // The lookup happens only once the list is complete, and an id absent from the data
            // becomes the not-found error.
            EpgChannel foundChannel = input.getChannelById(channelId);
            if (foundChannel == null) {
                data = SCRATCHObservableStateData.createWithErrors(Collections.singletonList(ERROR_CHANNEL_NOT_FOUND), null);
            } else {
                data = SCRATCHObservableStateData.createSuccess(foundChannel);
            }
        }
        return data;
    }
}
