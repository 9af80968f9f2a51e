/*
 * Builds the favorites card section from the channel list. Each combined update of channels and
 * favorite settings produces one sub-section listing the favorite channels that the active device
 * can play. The base class then handles highlighting, the no-result layout for an empty list, and
 * forwarding of selections. The subscription is registered with the subscription manager passed to
 * doAttach.
 */
package ca.evtara.fiberemote.core.card.cardsection.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl.DynamicCardSubSectionItemForChannel;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelsData;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.channel.EpgFavoriteChannelsFilter;
import ca.evtara.fiberemote.core.filters.channel.FavoriteChannelCollection;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class FavoritesCardSection extends DynamicCardSectionForPlayable
{

    /**
     * Supplies the combined channel-list and favorites updates.
     */
    private final FilteredEpgChannelService channelService;
    private final RightsService rightsService;
    private final WatchableDeviceService watchableDeviceService;

    public FavoritesCardSection(SCRATCHObservable<Playable> playable, FilteredEpgChannelService channelService,
                                RightsService rightsService, WatchableDeviceService watchableDeviceService, Callback callback)
    {
        super(CoreLocalizedStrings.DYNAMIC_CARD_SECTION_FAVORITES, DynamicCardSection.DynamicType.FAVORITES, playable, callback);

        this.channelService = channelService;
        this.rightsService = rightsService;
        this.watchableDeviceService = watchableDeviceService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Base attach runs first, so highlighting is restored on the previous list before fresh
        // channel data arrives.
        super.doAttach(subscriptionManager);
        attachFavorites(subscriptionManager);
    }

    private void attachFavorites(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Added to the manager, so it is released with the manager and not by doDetach.
        subscriptionManager.add(channelService.onChannelListAndFavoritesUpdated().subscribe(new CombineLatestCallback()));
    }

    private class CombineLatestCallback implements SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<EpgChannelsData, FavoriteChannelCollection>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<EpgChannelsData, FavoriteChannelCollection> eventData)
        {
            EpgChannelsData fetchEpgChannelsOperationResult = eventData.first();
            FavoriteChannelCollection favoriteChannelCollection = eventData.second();
            // Channels are kept in the order of the full channel list, not the order of the
            // favorites collection.
            PendingList<EpgChannel> newChannels = fetchEpgChannelsOperationResult.getAllChannels();
            List<DynamicCardSubSectionItem> dynamicCardSubSectionItems = new ArrayList<>();
            Filter<EpgChannel> favoritesFilter = new EpgFavoriteChannelsFilter(favoriteChannelCollection);
            for (EpgChannel channel : newChannels)
            {
                if (isChannelFilteredIn(favoritesFilter, channel))
                {
                    dynamicCardSubSectionItems.add(new DynamicCardSubSectionItemForChannel(channel, dynamicCardSubSectionItemForPlayableCallback()));
                }
            }

            // Replaces the whole section on every update, and an empty result shows the no-result
            // layout.
            setSubSections(createSingleDynamicCardSubSectionWithItems(dynamicCardSubSectionItems));
        }
    }


    private boolean isChannelFilteredIn(Filter<EpgChannel> favoritesFilter, EpgChannel channel)
    {
        boolean isFilteredIn = false;
        if (favoritesFilter.passesFilter(channel))
        {
            // The active device type is read again for each channel that passes the favorites
            // filter. A handheld checks rights through the rights service, a PVR or receiver uses
            // the channel's own playable flag, and any other type leaves the channel out.
            switch (watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo().getType())
            {
                case HANDHELD:
                    isFilteredIn = rightsService.isCurrentlyPlayableOnDevice(channel);
                    break;
                case PVR:
                case RECEIVER:
                    isFilteredIn = channel.isPlayable();
                    break;
            }
        }
        return isFilteredIn;
    }

}
