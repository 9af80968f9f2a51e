/*
 * Derives the favorite channels from the combined channel-list and favorites stream of a
 * FilteredEpgChannelService, and republishes them as a state value that is pending, failed or
 * successful. As a cold observable, it subscribes upstream only inside connect. Each upstream pair
 * is mapped to one state value, which is handed to notifyEventIfChanged. The favorites keep the
 * order of the channel list, not the order of the favorite collection.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides a list of favorite channels.
 */
public class FavoritesChannelListObservable extends SCRATCHColdObservable<SCRATCHObservableStateData<List<EpgChannel>>> {

    private final FilteredEpgChannelService channelService;
    
    public FavoritesChannelListObservable(FilteredEpgChannelService channelService) {
        this.channelService = channelService;
    }
    
    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager) {
        // The callback is built with the subscriptionManager given to connect, so the upstream
        // subscription is registered with this observable's connection.
        this.channelService.onChannelListAndFavoritesUpdated().subscribe(new SCRATCHObservableCallback<SCRATCHObservableCombinePair.PairValue<EpgChannelsData, FavoriteChannelCollection>>(subscriptionManager) {
            @Override
            protected void onEvent(SCRATCHObservableCombinePair.PairValue<EpgChannelsData, FavoriteChannelCollection> eventData) {
                final EpgChannelsData epgChannelsData = eventData.first();
                // The checks run in a fixed order. Errors win over cancellation, and both win over
                // a pending list. The favorites half of the pair is only read once a complete,
                // non-cancelled channel list is present.
                if (epgChannelsData.hasErrors()) {
                    notifyEventIfChanged(SCRATCHObservableStateData.<List<EpgChannel>>createWithErrors(epgChannelsData.getErrors(), null));
                } else if (epgChannelsData.isCancelled()) {
                    // A cancelled channel list carries no error of its own, so a single error with
                    // code 1 is created. This makes subscribers see cancellation as a failure
                    // rather than as a pending or empty success.
                    List<SCRATCHOperationError> errors = Collections.<SCRATCHOperationError>singletonList(new SCRATCHError(1, "EpgChannelsData cancelled"));
                    notifyEventIfChanged(SCRATCHObservableStateData.<List<EpgChannel>>createWithErrors(errors, null));
                } else if (epgChannelsData.getAllChannels().isPending()) {
                    notifyEventIfChanged(SCRATCHObservableStateData.<List<EpgChannel>>createPending());
                } else {
                    FavoriteChannelCollection favoriteChannelCollection = eventData.second();
                    // The favorites count is used only as the initial capacity of the list.
                    List<EpgChannel> outputFavoriteChannelList = new ArrayList<>(favoriteChannelCollection.size());
                    // Walking all channels rather than the favorites keeps the channel-list order
                    // and drops favorite ids with no matching channel. For example, channels A, B,
                    // C with favorites {C, A, X} give [A, C].
                    for (EpgChannel epgChannel : epgChannelsData.getAllChannels()) {
                        if (favoriteChannelCollection.contains(epgChannel.getId())) {
                            outputFavoriteChannelList.add(epgChannel);
                        }
                    }
                    notifyEventIfChanged(SCRATCHObservableStateData.createSuccess(outputFavoriteChannelList));
                }
            }
        });
    }
}
